/*
 * Parcel creator for GameEntity: createFromParcel forwards to zzi, which picks one of two read
 * paths. When both static checks on GameEntity are false it reads a positional layout itself;
 * otherwise it defers to the zzh reader.
 */
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;

final class GameEntity$zza extends zzh {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return zzi(parcel);
    }

    @Override
    public final GameEntity zzi(Parcel parcel) {
        GameEntity entity;
        if (!GameEntity.zze(GameEntity.zzakv()) && !GameEntity.zzgd(GameEntity.class.getCanonicalName())) {
            // Plain field-by-field read; the fields not present in this layout get default values.
            String applicationId = parcel.readString();
            // This layout has no field ids, so the fifteen reads must keep the writer's order;
            // moving one shifts every later value.
            String displayName = parcel.readString();
            String primaryCategory = parcel.readString();
            String secondaryCategory = parcel.readString();
            String description = parcel.readString();
            String developerName = parcel.readString();
            String iconImageUriString = parcel.readString();
            // A null string stays a null Uri instead of reaching Uri.parse.
            Uri iconImageUri = iconImageUriString == null ? null : Uri.parse(iconImageUriString);
            String hiResImageUriString = parcel.readString();
            Uri hiResImageUri = hiResImageUriString == null ? null : Uri.parse(hiResImageUriString);
            String featuredImageUriString = parcel.readString();
            Uri featuredImageUri = featuredImageUriString == null ? null : Uri.parse(featuredImageUriString);
            // Any positive int reads as true; 0 and negative values read as false.
            boolean playEnabledGame = parcel.readInt() > 0;
            boolean instanceInstalled = parcel.readInt() > 0;
            String instancePackageName = parcel.readString();
            int formatVersion = parcel.readInt();
            int achievementTotalCount = parcel.readInt();
            int leaderboardCount = parcel.readInt();
            // Everything after leaderboardCount fills ids 16 to 25 with false or null.
            entity = new GameEntity(applicationId, displayName, primaryCategory, secondaryCategory, description,
                    developerName, iconImageUri, hiResImageUri, featuredImageUri, playEnabledGame, instanceInstalled,
                    instancePackageName, formatVersion, achievementTotalCount, leaderboardCount,
                    false, false, null, null, null, false, false, false, null, false);
        } else {
            entity = super.zzi(parcel);
        }
        return entity;
    }
}
