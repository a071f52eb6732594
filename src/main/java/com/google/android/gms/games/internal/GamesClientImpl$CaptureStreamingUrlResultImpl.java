/*
 * Holds the URL for a capture streaming URL result; getUrl returns the string field zzad exactly
 * as stored, with no copy or check.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos$CaptureStreamingUrlResult;

final class GamesClientImpl$CaptureStreamingUrlResultImpl
  implements Videos$CaptureStreamingUrlResult
{
  private String zzad;

  @Override
  public final Status getStatus()
  {
    throw new NoSuchMethodError();
  }

  @Override
  public final String getUrl()
  {
    return this.zzad;
  }
}
