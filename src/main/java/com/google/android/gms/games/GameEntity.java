/*
 * Holds a parcelable record of a game's metadata in twenty-five final fields. They are filled
 * either by copying every accessor of another Game or by a positional constructor that the parcel
 * reader uses. Hashing, equality and string building live in static helpers that take any Game,
 * and the instance methods just pass this to them. So a GameEntity compares equal to any other
 * Game implementation that holds the same values. writeToParcel emits each value under a numbered
 * id from 1 to 25, and GameEntity$zza turns a Parcel back into an instance.
 */
package com.google.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zzbg;
import com.google.android.gms.games.internal.GamesDowngradeableSafeParcel;
import com.google.android.gms.internal.zzbem;

import java.util.Arrays;

public final class GameEntity extends GamesDowngradeableSafeParcel implements Game {
    /**
     * Android calls this creator to rebuild a GameEntity from a Parcel; zzi holds the layout
     * choice and reading logic.
     */
    public static final Parcelable.Creator<GameEntity> CREATOR = new GameEntity$zza();
    private final String zzekr;
    private final String zzdou;
    private final String zzhhe;
    private final String zzeeg;
    private final Uri zzhhh;
    private final String zzhhs;
    private final String zzhhk;
    private final String zzhhc;
    private final String zzhhd;
    private final Uri zzhhg;
    private final String zzhhr;
    private final Uri zzhhf;
    private final String zzhhq;
    private final String zzhhv;
    private final int zzhhm;
    /**
     * Format version: always 1 for copies made from another Game, otherwise whatever the
     * positional constructor receives. It is written as parcel field 13, but equals, hashCode and
     * toString never look at it.
     */
    private final int zzhhl;
    private final boolean zzhhw;
    private final boolean zzhht;
    private final boolean zzhhj;
    private final int zzhhn;
    private final boolean zzdhg;
    private final boolean zzhhi;
    private final boolean zzhho;
    private final boolean zzhhu;
    private final boolean zzhhp;

    /**
     * Reads each accessor of game once and stores the result, so later calls on this entity never
     * go back to game.
     */
    public GameEntity(Game game) {
        this.zzekr = game.getApplicationId();
        this.zzhhc = game.getPrimaryCategory();
        this.zzhhd = game.getSecondaryCategory();
        this.zzdou = game.getDescription();
        this.zzhhe = game.getDeveloperName();
        this.zzeeg = game.getDisplayName();
        this.zzhhf = game.getIconImageUri();
        this.zzhhq = game.getIconImageUrl();
        this.zzhhg = game.getHiResImageUri();
        this.zzhhr = game.getHiResImageUrl();
        this.zzhhh = game.getFeaturedImageUri();
        this.zzhhs = game.getFeaturedImageUrl();
        this.zzhhi = game.zzaqs();
        this.zzhhj = game.zzaqu();
        this.zzhhk = game.zzaqv();
        // Fixed at 1 here rather than taken from game.
        this.zzhhl = 1;
        this.zzhhm = game.getAchievementTotalCount();
        this.zzhhn = game.getLeaderboardCount();
        this.zzhho = game.isRealTimeMultiplayerEnabled();
        this.zzhhp = game.isTurnBasedMultiplayerEnabled();
        this.zzdhg = game.isMuted();
        this.zzhht = game.zzaqt();
        this.zzhhu = game.areSnapshotsEnabled();
        this.zzhhv = game.getThemeColor();
        this.zzhhw = game.hasGamepadSupport();
    }

    /**
     * Parameter order matches the parcel field ids in writeToParcel exactly: applicationId is 1,
     * formatVersion 13 and gamepadSupport 25. The plain-layout reader in GameEntity$zza calls this
     * with false or null for ids 16 to 25.
     */
    GameEntity(String applicationId, String displayName, String primaryCategory, String secondaryCategory, String description, String developerName, Uri iconImageUri, Uri hiResImageUri, Uri featuredImageUri, boolean playEnabledGame, boolean instanceInstalled, String instancePackageName, int formatVersion, int achievementTotalCount, int leaderboardCount, boolean realTimeMultiplayerEnabled, boolean turnBasedMultiplayerEnabled, String iconImageUrl, String hiResImageUrl, String featuredImageUrl, boolean muted, boolean instanceFlag, boolean snapshotsEnabled, String themeColor, boolean gamepadSupport) {
        this.zzekr = applicationId;
        this.zzeeg = displayName;
        this.zzhhc = primaryCategory;
        this.zzhhd = secondaryCategory;
        this.zzdou = description;
        this.zzhhe = developerName;
        this.zzhhf = iconImageUri;
        this.zzhhq = iconImageUrl;
        this.zzhhg = hiResImageUri;
        this.zzhhr = hiResImageUrl;
        this.zzhhh = featuredImageUri;
        this.zzhhs = featuredImageUrl;
        this.zzhhi = playEnabledGame;
        this.zzhhj = instanceInstalled;
        this.zzhhk = instancePackageName;
        this.zzhhl = formatVersion;
        this.zzhhm = achievementTotalCount;
        this.zzhhn = leaderboardCount;
        this.zzhho = realTimeMultiplayerEnabled;
        this.zzhhp = turnBasedMultiplayerEnabled;
        this.zzdhg = muted;
        this.zzhht = instanceFlag;
        this.zzhhu = snapshotsEnabled;
        this.zzhhv = themeColor;
        this.zzhhw = gamepadSupport;
    }

    /**
     * Hashes 21 values, taken from the same accessors that zza(Game, Object) compares, so two
     * games that pass that test always get the same hash. The three image URL strings and the
     * format version are left out of both. For example, two entities that differ only in
     * getIconImageUrl hash and compare the same. Arrays.hashCode counts a null element as 0, so
     * null strings or Uris do not throw here.
     */
    static int zza(Game game) {
        return Arrays.hashCode(new Object[]{game.getApplicationId(), game.getDisplayName(), game.getPrimaryCategory(), game.getSecondaryCategory(), game.getDescription(), game.getDeveloperName(), game.getIconImageUri(), game.getHiResImageUri(), game.getFeaturedImageUri(), Boolean.valueOf(game.zzaqs()), Boolean.valueOf(game.zzaqu()), game.zzaqv(), Integer.valueOf(game.getAchievementTotalCount()), Integer.valueOf(game.getLeaderboardCount()), Boolean.valueOf(game.isRealTimeMultiplayerEnabled()), Boolean.valueOf(game.isTurnBasedMultiplayerEnabled()), Boolean.valueOf(game.isMuted()), Boolean.valueOf(game.zzaqt()), Boolean.valueOf(game.areSnapshotsEnabled()), game.getThemeColor(), Boolean.valueOf(game.hasGamepadSupport())});
    }

    /**
     * Non-Game objects, null included, fail the instanceof test before anything else. The same
     * reference returns true at once. Otherwise all 21 hashed values must match through
     * zzbg.equal, and && stops at the first one that differs.
     */
    static boolean zza(Game game, Object obj) {
        if (!(obj instanceof Game)) {
            return false;
        }
        if (game == obj) {
            return true;
        }
        Game game2 = (Game) obj;
        return zzbg.equal(game2.getApplicationId(), game.getApplicationId()) && zzbg.equal(game2.getDisplayName(), game.getDisplayName()) && zzbg.equal(game2.getPrimaryCategory(), game.getPrimaryCategory()) && zzbg.equal(game2.getSecondaryCategory(), game.getSecondaryCategory()) && zzbg.equal(game2.getDescription(), game.getDescription()) && zzbg.equal(game2.getDeveloperName(), game.getDeveloperName()) && zzbg.equal(game2.getIconImageUri(), game.getIconImageUri()) && zzbg.equal(game2.getHiResImageUri(), game.getHiResImageUri()) && zzbg.equal(game2.getFeaturedImageUri(), game.getFeaturedImageUri()) && zzbg.equal(game2.zzaqs(), game.zzaqs()) && zzbg.equal(game2.zzaqu(), game.zzaqu()) && zzbg.equal(game2.zzaqv(), game.zzaqv()) && zzbg.equal(game2.getAchievementTotalCount(), game.getAchievementTotalCount()) && zzbg.equal(game2.getLeaderboardCount(), game.getLeaderboardCount()) && zzbg.equal(game2.isRealTimeMultiplayerEnabled(), game.isRealTimeMultiplayerEnabled()) && zzbg.equal(game2.isTurnBasedMultiplayerEnabled(), game.isTurnBasedMultiplayerEnabled()) && zzbg.equal(game2.isMuted(), game.isMuted()) && zzbg.equal(game2.zzaqt(), game.zzaqt()) && zzbg.equal(game2.areSnapshotsEnabled(), game.areSnapshotsEnabled()) && zzbg.equal(game2.getThemeColor(), game.getThemeColor()) && zzbg.equal(game2.hasGamepadSupport(), game.hasGamepadSupport());
    }

    /**
     * Builds a labelled description through zzbg.zzw(game) and chained zzg calls. Unlike equals
     * and hashCode, it includes the three image URL strings. It leaves out isMuted, zzaqt and the
     * format version, so two entities with identical strings can still be unequal.
     */
    static String zzb(Game game) {
        return zzbg.zzw(game).zzg("ApplicationId", game.getApplicationId()).zzg("DisplayName", game.getDisplayName()).zzg("PrimaryCategory", game.getPrimaryCategory()).zzg("SecondaryCategory", game.getSecondaryCategory()).zzg("Description", game.getDescription()).zzg("DeveloperName", game.getDeveloperName()).zzg("IconImageUri", game.getIconImageUri()).zzg("IconImageUrl", game.getIconImageUrl()).zzg("HiResImageUri", game.getHiResImageUri()).zzg("HiResImageUrl", game.getHiResImageUrl()).zzg("FeaturedImageUri", game.getFeaturedImageUri()).zzg("FeaturedImageUrl", game.getFeaturedImageUrl()).zzg("PlayEnabledGame", game.zzaqs()).zzg("InstanceInstalled", game.zzaqu()).zzg("InstancePackageName", game.zzaqv()).zzg("AchievementTotalCount", game.getAchievementTotalCount()).zzg("LeaderboardCount", game.getLeaderboardCount()).zzg("RealTimeMultiplayerEnabled", game.isRealTimeMultiplayerEnabled()).zzg("TurnBasedMultiplayerEnabled", game.isTurnBasedMultiplayerEnabled()).zzg("AreSnapshotsEnabled", game.areSnapshotsEnabled()).zzg("ThemeColor", game.getThemeColor()).zzg("HasGamepadSupport", game.hasGamepadSupport()).toString();
    }

    @Override
    public final boolean areSnapshotsEnabled() {
        return this.zzhhu;
    }

    /**
     * Delegates to the static test, so equality is symmetric with any other Game carrying the same
     * 21 values, as long as that class uses the same test.
     */
    @Override
    public final boolean equals(Object obj) {
        return zza(this, obj);
    }

    /**
     * Returns this rather than a copy, since every field is final and was set once in a
     * constructor.
     */
    @Override
    public final Game freeze() {
        return this;
    }

    @Override
    public final int getAchievementTotalCount() {
        return this.zzhhm;
    }

    @Override
    public final String getApplicationId() {
        return this.zzekr;
    }

    @Override
    public final String getDescription() {
        return this.zzdou;
    }

    @Override
    public final void getDescription(CharArrayBuffer dataOut) {
        com.google.android.gms.common.util.zzg.zzb(this.zzdou, dataOut);
    }

    @Override
    public final String getDeveloperName() {
        return this.zzhhe;
    }

    @Override
    public final void getDeveloperName(CharArrayBuffer dataOut) {
        com.google.android.gms.common.util.zzg.zzb(this.zzhhe, dataOut);
    }

    @Override
    public final String getDisplayName() {
        return this.zzeeg;
    }

    @Override
    public final void getDisplayName(CharArrayBuffer dataOut) {
        com.google.android.gms.common.util.zzg.zzb(this.zzeeg, dataOut);
    }

    @Override
    public final Uri getFeaturedImageUri() {
        return this.zzhhh;
    }

    @Override
    public final String getFeaturedImageUrl() {
        return this.zzhhs;
    }

    @Override
    public final Uri getHiResImageUri() {
        return this.zzhhg;
    }

    @Override
    public final String getHiResImageUrl() {
        return this.zzhhr;
    }

    @Override
    public final Uri getIconImageUri() {
        return this.zzhhf;
    }

    @Override
    public final String getIconImageUrl() {
        return this.zzhhq;
    }

    @Override
    public final int getLeaderboardCount() {
        return this.zzhhn;
    }

    @Override
    public final String getPrimaryCategory() {
        return this.zzhhc;
    }

    @Override
    public final String getSecondaryCategory() {
        return this.zzhhd;
    }

    @Override
    public final String getThemeColor() {
        return this.zzhhv;
    }

    @Override
    public final boolean hasGamepadSupport() {
        return this.zzhhw;
    }

    @Override
    public final int hashCode() {
        return zza(this);
    }

    /**
     * Always true, because every value is held in this object's own fields.
     */
    @Override
    public final boolean isDataValid() {
        return true;
    }

    @Override
    public final boolean isMuted() {
        return this.zzdhg;
    }

    @Override
    public final boolean isRealTimeMultiplayerEnabled() {
        return this.zzhho;
    }

    @Override
    public final boolean isTurnBasedMultiplayerEnabled() {
        return this.zzhhp;
    }

    @Override
    public final String toString() {
        return zzb(this);
    }

    /**
     * Writes each value under a numbered id rather than by position. Fields 10, 11, 12, 13, 21 and
     * 22 are read straight from the fields, while the rest go through getters that return those
     * same fields.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value zzbem.zze returns is handed back to zzbem.zzai after field 25, so every field
        // write must sit between these two calls.
        int zze = zzbem.zze(dest);
        zzbem.zza(dest, 1, getApplicationId(), false);
        zzbem.zza(dest, 2, getDisplayName(), false);
        zzbem.zza(dest, 3, getPrimaryCategory(), false);
        zzbem.zza(dest, 4, getSecondaryCategory(), false);
        zzbem.zza(dest, 5, getDescription(), false);
        zzbem.zza(dest, 6, getDeveloperName(), false);
        // Uri values also receive the caller's flags, which the other field writes do not take.
        zzbem.zza(dest, 7, getIconImageUri(), flags, false);
        zzbem.zza(dest, 8, getHiResImageUri(), flags, false);
        zzbem.zza(dest, 9, getFeaturedImageUri(), flags, false);
        zzbem.zza(dest, 10, this.zzhhi);
        zzbem.zza(dest, 11, this.zzhhj);
        zzbem.zza(dest, 12, this.zzhhk, false);
        zzbem.zzc(dest, 13, this.zzhhl);
        zzbem.zzc(dest, 14, getAchievementTotalCount());
        zzbem.zzc(dest, 15, getLeaderboardCount());
        zzbem.zza(dest, 16, isRealTimeMultiplayerEnabled());
        zzbem.zza(dest, 17, isTurnBasedMultiplayerEnabled());
        zzbem.zza(dest, 18, getIconImageUrl(), false);
        zzbem.zza(dest, 19, getHiResImageUrl(), false);
        zzbem.zza(dest, 20, getFeaturedImageUrl(), false);
        zzbem.zza(dest, 21, this.zzdhg);
        zzbem.zza(dest, 22, this.zzhht);
        zzbem.zza(dest, 23, areSnapshotsEnabled());
        zzbem.zza(dest, 24, getThemeColor(), false);
        zzbem.zza(dest, 25, hasGamepadSupport());
        zzbem.zzai(dest, zze);
    }

    /**
     * zzaqs, zzaqt, zzaqu and zzaqv return what the constructors stored as playEnabledGame,
     * instanceFlag, instanceInstalled and instancePackageName, which are parcel ids 10, 22, 11 and
     * 12.
     */
    @Override
    public final boolean zzaqs() {
        return this.zzhhi;
    }

    @Override
    public final boolean zzaqt() {
        return this.zzhht;
    }

    @Override
    public final boolean zzaqu() {
        return this.zzhhj;
    }

    @Override
    public final String zzaqv() {
        return this.zzhhk;
    }
}
