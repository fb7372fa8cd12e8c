// Stand-in for the Simple GUI API: a tab of a config screen; the all-tab shows every entry.
package JP.BrileTec.simpleguiapi.api;

public record SimpleGuiTab(String id, String labelKey, boolean all) {
    public static SimpleGuiTab allTab(String id, String labelKey) {
        return new SimpleGuiTab(id, labelKey, true);
    }

    public static SimpleGuiTab of(String id, String labelKey) {
        return new SimpleGuiTab(id, labelKey, false);
    }
}
