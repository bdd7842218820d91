package app.factory2;

import androidx.lifecycle.o_2;

import app.factory.Factory;
import app.factory.FactoryContext;

import app.step.BulletStep;
import app.step.TextStep;

import app.config.Settings;

public final class ListItemFactory implements Factory {
    @Override
    public final Object create(FactoryContext ctx, o_2 scope) {
        Object obj;
        // Any list kind other than BULLET gets a numbered text label.
        if (Settings.ListKind.BULLET == Settings.listKindKey.read(scope)) {
            obj = new BulletStep(ctx.host, Settings.bulletLevelKey.read(scope).intValue());
        } else {
            // Number 3 gives "3." plus a non-breaking space, so the marker cannot wrap away from
            // the item text.
            String label = String.valueOf(Settings.numberKey.read(scope)).concat(".\u00a0");
            obj = new TextStep(ctx.host, label);
        }
        return obj;
    }
}
