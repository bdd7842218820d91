/*
 * Provides one shared DelegatingCore, a CameraSettings whose own configuration is always
 * OptionBundle.EMPTY. Every other query, from option lookup and listing to priorities, is
 * forwarded to the matching OptionSetDefaults helper with the core itself as the first argument.
 */
package camera.core;

import camera.device.OptionsConsumer;

import java.util.Set;

public final class CameraHolder {
    public static final DelegatingCore INSTANCE = new DelegatingCore();

    public static final class DelegatingCore implements CameraSettings {
        public final ConfigIdentity helper;

        public DelegatingCore() {
            // Each core gets a new lock object, held only by its ConfigIdentity.
            Object lock = new Object();
            helper = new ConfigIdentity(lock);
        }

        @Override
        public final OptionSet getConfig() {
            return OptionBundle.EMPTY;
        }

        @Override
        public final void findOptions(OptionsConsumer consumer) {
            OptionSetDefaults.findOptions(this, consumer);
        }

        @Override
        public final OptionSet.Priority getOptionPriority(OptionSet.Key key) {
            return OptionSetDefaults.getOptionPriority(this, key);
        }

        @Override
        public final Set getPriorities(OptionSet.Key key) {
            return OptionSetDefaults.getPriorities(this, key);
        }

        @Override
        public final Set listOptions() {
            return OptionSetDefaults.listOptions(this);
        }

        @Override
        public final boolean containsOption(OptionSet.Key key) {
            return OptionSetDefaults.containsOption(this, key);
        }

        @Override
        public final Object retrieveOption(OptionSet.Key key) {
            return OptionSetDefaults.retrieveOption(this, key);
        }

        @Override
        public final Object retrieveOptionWithPriority(OptionSet.Key key, OptionSet.Priority priority) {
            return OptionSetDefaults.retrieveOptionWithPriority(this, key, priority);
        }

        /**
         * Overload that also takes a value argument and passes it through unchanged.
         */
        @Override
        public final Object retrieveOption(OptionSet.Key key, Object value) {
            return OptionSetDefaults.retrieveOption(this, key, value);
        }
    }
}
