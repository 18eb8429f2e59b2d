/*
 * Runnable that sends the held request on whichever thread runs it. Request type 0 uses POST and
 * every other type uses GET, both through the holder's sendRequest.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BindingHolder;

public final class RequestTask implements Runnable {
    public final int requestType;
    public final BindingHolder requestHolder;

    public RequestTask(BindingHolder requestHolder, int requestType) {
        this.requestType = requestType;
        this.requestHolder = requestHolder;
    }

    @Override
    public void run() {
        switch (requestType) {
            case 0:
                requestHolder.sendRequest("POST");
                break;
            default:
                requestHolder.sendRequest("GET");
                break;
        }
    }
}
