/*
 * Quests result. It keeps its DataHolder and builds a new QuestBuffer over it on every getQuests
 * call, so each call gives a distinct buffer over the same data.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.Quests$LoadQuestsResult;

final class GamesClientImpl$zzau extends GamesClientImpl$zzw
  implements Quests$LoadQuestsResult
{
  private final DataHolder zzfoj;

  GamesClientImpl$zzau(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzfoj = paramDataHolder;
  }

  @Override
  public final QuestBuffer getQuests()
  {
    return new QuestBuffer(this.zzfoj);
  }
}
