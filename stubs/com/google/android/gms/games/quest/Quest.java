// Stand-in (outside games library): a quest
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.Freezable;

public interface Quest extends Freezable<Quest> {
}
