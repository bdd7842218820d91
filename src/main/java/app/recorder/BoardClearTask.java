/*
 * Runnable that wipes every heat-map overlay owned by a GameController. It resets the highlight
 * and all per-point data on each view and asks each view to redraw. The case value picks one of
 * two switch branches with identical bodies, so any value gives the same result.
 */
package app.recorder;

import cn.garlavik.lib.go.view.HeatMapView;

import kotlin.jvm.internal.Intrinsics;

public final class BoardClearTask implements Runnable {
    /**
     * Selects the branch in run(); 0 and every other value clear the views the same way.
     */
    public final int mCase;
    public final GameController controller;

    public BoardClearTask(GameController controller, int mCase) {
        this.mCase = mCase;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int i = this.mCase;
        GameController gameController = this.controller;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(gameController, "this$0");
                // Copies the collection into an array first, so the loop walks a snapshot rather
                // than the live collection.
                HeatMapView[] heatMapViewArr = gameController.heatMaps.toArray(new HeatMapView[0]);
                int length = heatMapViewArr.length;
                for (int i2 = 0; i2 < length; i2++) {
                    HeatMapView heatMapView = heatMapViewArr[i2];
                    // Null entries are skipped instead of throwing.
                    if (heatMapView != null) {
                        // Setting the highlight to -1 and nulling the four data arrays removes the
                        // previous analysis from the view. invalidate() then requests a redraw so
                        // the cleared state shows.
                        heatMapView.highlightPosition = -1;
                        heatMapView.scores = null;
                        heatMapView.winRates = null;
                        heatMapView.leads = null;
                        heatMapView.visitCounts = null;
                        heatMapView.invalidate();
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(gameController, "this$0");
                HeatMapView[] heatMapViewArr2 = gameController.heatMaps.toArray(new HeatMapView[0]);
                int length2 = heatMapViewArr2.length;
                for (int i3 = 0; i3 < length2; i3++) {
                    HeatMapView heatMapView2 = heatMapViewArr2[i3];
                    if (heatMapView2 != null) {
                        heatMapView2.highlightPosition = -1;
                        heatMapView2.scores = null;
                        heatMapView2.winRates = null;
                        heatMapView2.leads = null;
                        heatMapView2.visitCounts = null;
                        heatMapView2.invalidate();
                    }
                }
                return;
        }
    }
}
