/*
 * Click handler that shows in a TextView the weight file path matching the spinner's choice.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SpinnerTextAction extends Lambda implements Function1 {

    public final TextView $tipsView;
    public final Spinner $spinner;

    public SpinnerTextAction(Spinner spinner, TextView textView) {
        super(1);
        this.$tipsView = textView;
        this.$spinner = spinner;
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView imageView = (ImageView) obj;

        // Position 1 selects Constants.weightD7To9Path; any other position gets the
        // device-dependent default from KataGoConfigUtil.getDefaultWeightPath.
        String weight = this.$spinner.getSelectedItemPosition() == 1 ? Constants.weightD7To9Path : KataGoConfigUtil.getDefaultWeightPath();
        $tipsView.setText(weight);

        return Unit.INSTANCE;
    }
}
