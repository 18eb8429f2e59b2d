package ai.dordevik.anurasdk.output.report;

public final class RequestTask implements Runnable {
    public final int requestType;
    public final ReportRequest requestHolder;

    public RequestTask(ReportRequest requestHolder, int requestType) {
        this.requestType = requestType;
        this.requestHolder = requestHolder;
    }

    @Override
    public void run() {
        // Type 0 sends a POST. Every other value, including negative ones, sends a GET.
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
