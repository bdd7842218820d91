package app.factory2;

import androidx.lifecycle.o_2;

import app.factory.Factory;
import app.factory.FactoryContext;

import app.config.Settings;

import app.step.ActionStep;
import app.step.ContentStep;
import app.step.SpacerStep;
import app.step.TitleStep;

/**
 * Picks the step by the type fixed at construction.
 */
public final class StepFactory implements Factory {
    public final int type;

    public StepFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object create(FactoryContext ctx, o_2 scope) {
        switch (type) {
            case 0: {
                return new TitleStep(ctx.host);
            }
            case 1: {
                return new SpacerStep();
            }
            case 2: {
                return new ContentStep(ctx.host, Settings.contentKey.read(scope), ctx.handler);
            }
            // Every type other than 0 to 2 lands here and builds ActionStep variant 1.
            default: {
                return new ActionStep(ctx.host, 1);
            }
        }
    }
}
