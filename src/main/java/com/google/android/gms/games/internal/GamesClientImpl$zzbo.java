/*
 * zzarf builds a new zzy from the owner's zzhqb field, reading that field afresh on every call.
 */
package com.google.android.gms.games.internal;

final class GamesClientImpl$zzbo extends zzb {
    private final zzaa zzhna;

    public GamesClientImpl$zzbo(zzaa owner) {
        this.zzhna = owner;
    }

    @Override
    public final zzy zzarf() {
        return new zzy(this.zzhna.zzhqb);
    }
}
