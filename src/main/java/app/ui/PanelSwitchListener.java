/*
 * Spinner listener that shows one of two panels: position 0 shows the rank panel and hides the
 * custom one, and position 1 does the reverse.
 */
package app.ui;

import android.view.View;

public final class PanelSwitchListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final android.widget.LinearLayout customPanel;
    public final android.widget.LinearLayout rankPanel;

    public PanelSwitchListener(android.widget.LinearLayout rankPanel, android.widget.LinearLayout customPanel) {
        this.rankPanel = rankPanel;
        this.customPanel = customPanel;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        switch (position) {
            case 0:
                this.rankPanel.setVisibility(View.VISIBLE);
                this.customPanel.setVisibility(View.GONE);
                return;
            case 1:
                this.rankPanel.setVisibility(View.GONE);
                this.customPanel.setVisibility(View.VISIBLE);
                return;
            // Any other position leaves both panels as they were, so whichever panel was last made
            // visible stays visible.
            default:
                return;
        }
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
