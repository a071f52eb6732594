// Stand-in (outside games library): metadata of a game
package com.google.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;
import com.google.android.gms.common.data.Freezable;

public interface Game extends Parcelable, Freezable<Game> {
    boolean areSnapshotsEnabled();
    int getAchievementTotalCount();
    String getApplicationId();
    String getDescription();
    void getDescription(CharArrayBuffer dataOut);
    String getDeveloperName();
    void getDeveloperName(CharArrayBuffer dataOut);
    String getDisplayName();
    void getDisplayName(CharArrayBuffer dataOut);
    Uri getFeaturedImageUri();
    String getFeaturedImageUrl();
    Uri getHiResImageUri();
    String getHiResImageUrl();
    Uri getIconImageUri();
    String getIconImageUrl();
    int getLeaderboardCount();
    String getPrimaryCategory();
    String getSecondaryCategory();
    String getThemeColor();
    boolean hasGamepadSupport();
    boolean isMuted();
    boolean isRealTimeMultiplayerEnabled();
    boolean isTurnBasedMultiplayerEnabled();
    boolean zzaqs();
    boolean zzaqt();
    boolean zzaqu();
    String zzaqv();
}
