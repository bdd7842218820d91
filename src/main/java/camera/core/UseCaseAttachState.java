/*
 * Tracks the use cases of one camera, each under its string id with an AttachInfo that holds its
 * SessionSetup, its settings and attached and active flags. The map keeps insertion order, so
 * every query returns use cases in the order they were first stored. Attached entries feed the
 * combined builder and the settings list, while collectSessionConfigs filters with any
 * StatePredicate. updateUseCase swaps in new setup and settings for a known id but keeps both
 * flags.
 */
package camera.core;

import camera.api.Logger;
import camera.device.StatePredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UseCaseAttachState {
    public final String cameraId;
    /**
     * Keys are use case ids, and values are AttachInfo objects.
     */
    public final LinkedHashMap attachStates = new LinkedHashMap();

    public UseCaseAttachState(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Adds the SessionSetup of each attached use case to a new CombiningBuilder and logs their ids
     * with the camera id; with none attached, the builder stays empty.
     */
    public final SessionSetup.CombiningBuilder getAttachedBuilder() {
        SessionSetup.CombiningBuilder config;
        config = new SessionSetup.CombiningBuilder();
        List allUseCases = new ArrayList();
        Iterator it = attachStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((AttachInfo) entry.getValue()).attached) {
                config.add(((AttachInfo) entry.getValue()).useCase);
                allUseCases.add((String) entry.getKey());
            }
        }
        Logger.debug("UseCaseAttachState", "All use case: " + allUseCases + " for camera: " + cameraId);
        return config;
    }

    public final ArrayList collectSessionConfigs(StatePredicate matcher) {
        ArrayList useCases = new ArrayList();
        Iterator it = attachStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The predicate sees the whole AttachInfo, so it can test attached, active or both.
            if (matcher.test((AttachInfo) entry.getValue())) {
                useCases.add(((AttachInfo) entry.getValue()).useCase);
            }
        }
        return useCases;
    }

    public final Collection<SessionSetup> getSessionConfigs() {
        // Wraps a freshly built list, so later map changes do not show in the returned view.
        return Collections.unmodifiableCollection(collectSessionConfigs(new StatePredicate(4)));
    }

    public final Collection<UseCaseSettings<?>> getAttachedUseCaseConfigs() {
        ArrayList useCases = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) attachStates.entrySet()) {
            if (((AttachInfo) entry.getValue()).attached) {
                useCases.add(((AttachInfo) entry.getValue()).useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(useCases);
    }

    public final boolean isAttached(String useCaseId) {
        // An unknown id counts as not attached.
        return this.attachStates.containsKey(useCaseId) && ((AttachInfo) this.attachStates.get(useCaseId)).attached;
    }

    public final void updateUseCase(String useCaseId, SessionSetup use, UseCaseSettings<?> config) {
        // Unknown ids are ignored, and nothing is added for them.
        if (attachStates.containsKey(useCaseId)) {
            AttachInfo info = new AttachInfo(use, config);
            AttachInfo oldInfo = (AttachInfo) this.attachStates.get(useCaseId);
            // Carries over both flags, so replacing the setup does not detach or deactivate the
            // use case.
            info.attached = oldInfo.attached;
            info.active = oldInfo.active;
            this.attachStates.put(useCaseId, info);
        }
    }

    public static final class AttachInfo {
        public final SessionSetup useCase;
        public final UseCaseSettings<?> useCaseConfig;
        public boolean attached;
        public boolean active;

        /**
         * New entries start detached and inactive.
         */
        public AttachInfo(SessionSetup useCase, UseCaseSettings<?> info) {
            attached = false;
            active = false;
            this.useCase = useCase;
            this.useCaseConfig = info;
        }
    }
}
