package torremex;

public interface DebugSink {
    void log(String message);
}
