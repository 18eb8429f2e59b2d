/*
 * Plain holder for one public int, count, which starts at zero.
 */
package ai.dordevik.anurasdk.output.report;

public final class Counter {
    public int count;

    public Counter(){
    }
}
