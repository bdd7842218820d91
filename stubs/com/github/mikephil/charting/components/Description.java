// Stand-in for MPAndroidChart (not on Maven Central): the chart's description text, which the
// stand-in never draws.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
