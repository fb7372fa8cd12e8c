// Stand-in for the Simple GUI API: what the Save, Reset and Back buttons run.
package JP.BrileTec.simpleguiapi.api;

public record SimpleGuiCallbacks(Runnable save, Runnable reset, Runnable back) {
    public static SimpleGuiCallbacks of(Runnable save, Runnable reset, Runnable back) {
        return new SimpleGuiCallbacks(save, reset, back);
    }
}
