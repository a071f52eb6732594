// Stand-in (outside games library): achievements client, type only
package com.google.android.gms.games;

public class AchievementsClient {
}
