/*
 * Sizes and places an MRAID view once it finishes loading, then reports the show through the
 * owning BannerAD, reached as outer.task.banner. The ad area is recomputed from the container
 * width and the banner's original aspect ratio, the creative's render size is fitted into it with
 * fitSize, and the view is added centred. A zero area reports a show failure instead. Expand and
 * close do nothing, and resize returns false.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.mraid.MRAIDView;
import com.zenrimex.android.sdk.ads.mraid.MRAIDViewListener;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdSize2;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class MraidLoadListener implements MRAIDViewListener {

    final AdDetail adInfo;

    final ShowTaskCallback outer;

    MraidLoadListener(ShowTaskCallback outer, AdDetail adInfo) {
        this.outer = outer;
        this.adInfo = adInfo;
    }

    @Override
    public void mraidViewExpand(MRAIDView mraidView) {
    }

    @Override
    public void mraidViewClose(MRAIDView mraidView) {
    }

    @Override
    public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX,
                                   int offsetY) {
        return false;
    }

    @Override
    public void mraidViewLoaded(MRAIDView mraidView) {
        // step1 需要根据容器尺寸来更新width和height
        int renderWidth = outer.task.banner.container.getWidth() != 0 ? outer.task.banner.container.getWidth() : outer.task.banner.container.getLayoutParams().width;
        ZplayDebug.w_s(
                "BannerAD",
                "容器宽为：" + renderWidth,
                true);
        // renderWidth is the container's measured width, or its layout-param width before layout.
        // The height keeps the original ratio: an original 640x100 in a 1080-pixel container gives
        // ratio 6.4 and an area of 1080x168.
        float ratio = (float) outer.task.banner.originalWidth / (float) outer.task.banner.originalHeight;
        outer.task.banner.adWidth = renderWidth;
        outer.task.banner.adHeight = (int) ((float) outer.task.banner.adWidth / ratio);
        ZplayDebug.v_s(
                "BannerAD",
                "处理后的容器尺寸为：" + outer.task.banner.adWidth + "x" + outer.task.banner.adHeight,
                true);

        // A zero width or height reports a show failure instead of adding the view. This happens,
        // for example, with an unmeasured container whose layout width is 0.
        if (outer.task.banner.adWidth == 0 || outer.task.banner.adHeight == 0) {
            outer.task.banner.onBannerShowFailed(Failed.FAILED_SHOW_UNPARSING);
            ZplayDebug.e_s("BannerAD", "Banner Banner请求失败",
                    true);
        } else {
            // step2 需要根据图片尺寸来进行适配
            AdSize2 adSize2 = outer.task.banner.fitSize(adInfo.getRenderWidth(), adInfo.getRenderHeight());
            // The creative keeps its fitted size and is centred inside contentLayout.
            // contentLayout itself is resized to the whole ad area and centred in its parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adSize2.getWidth(), adSize2.getHeight());
            params.gravity = Gravity.CENTER;
            // step3 需要set到contentLayout的布局尺寸
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(outer.task.banner.adWidth, outer.task.banner.adHeight);
            contentParams.gravity = Gravity.CENTER; //容器，微调到中心
            outer.task.banner.contentLayout.setLayoutParams(contentParams);
            outer.task.banner.contentLayout.addView(mraidView, params);
            outer.task.banner.onBannerShow("展示成功");
        }
    }
}
