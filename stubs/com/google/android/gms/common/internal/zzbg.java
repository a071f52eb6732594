// Stand-in (outside games library): equality and toString helpers
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class zzbg {
    private zzbg() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static zza zzw(Object instance) {
        return new zza(instance);
    }

    /** Builds "Name{key=value, ...}". */
    public static final class zza {
        private final StringBuilder text;
        private String separator = "";

        zza(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        public zza zzg(String name, Object value) {
            text.append(separator).append(name).append('=').append(value);
            separator = ", ";
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
