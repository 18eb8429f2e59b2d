/*
 * Two export kinds, JSON and ZIP, each holding its dotted file extension, which toString returns.
 */
package ai.dordevik.anurasdk.output.device3;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
