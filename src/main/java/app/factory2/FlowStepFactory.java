package app.factory2;

import androidx.lifecycle.o_2;

import app.factory.Factory;
import app.factory.FactoryContext;

import app.config.Host;
import app.config.Settings;

import app.step.ActionStep;
import app.step.BlankStep;
import app.step.CountStep;
import app.step.ViewStep;

import app.view.FormConfig;
import app.view.FormStep;
import app.view.FormTheme;
import app.view.ViewKeys;

/**
 * Builds one flow step chosen by the type fixed at construction; the same instance always builds
 * the same kind.
 */
public final class FlowStepFactory implements Factory {
    public final int type;

    public FlowStepFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object create(FactoryContext ctx, o_2 scope) {
        switch (type) {
            case 0: {
                Host host = ctx.host;
                // Variant 0 of ActionStep; StepFactory builds variant 1 for its unknown types.
                return new ActionStep(host, 0);
            }
            case 1: {
                Host host = ctx.host;
                return new ViewStep(host);
            }
            case 2: {
                Host host = ctx.host;
                int count = Settings.countKey.read(scope).intValue();
                return new CountStep(host, count);
            }
            case 3: {
                return new BlankStep();
            }
            // Every type other than 0 to 3 builds a FormStep.
            default: {
                Host host = ctx.host;
                String label = ViewKeys.labelKey.read(scope);
                FormTheme theme = (FormTheme) scope.a.get(ViewKeys.themeKey);
                androidx.activity.result.c_2 launcher = ctx.launcher;
                androidx.activity.result.c_2 callback = ctx.callback;
                FormConfig config = new FormConfig(label, launcher, callback, theme);
                Object obj = Boolean.FALSE;
                Object val = scope.a.get(ViewKeys.flagKey);
                // When flagKey has no value in scope.a, the flag defaults to false.
                boolean flag = ((Boolean) (val != null ? val : obj)).booleanValue();
                return new FormStep(host, config, flag);
            }
        }
    }
}
