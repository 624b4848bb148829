package cn.prirator.news.magazine;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * The build packs no assets (the app's Roboto fonts under assets/fonts/ are not in the repository), so a font from
 * the assets is the default one in these tests; every other Typeface call is Robolectric's.
 */
@Implements(value = Typeface.class, shadowPicker = FontAssetsShadow.Picker.class, isInAndroidSdk = false)
public class FontAssetsShadow extends ShadowLegacyTypeface {

    @Implementation
    protected static Typeface createFromAsset(AssetManager mgr, String path) {
        return Typeface.DEFAULT;
    }

    public static class Picker implements ShadowPicker<ShadowLegacyTypeface> {
        @Override
        public Class<? extends ShadowLegacyTypeface> pickShadowClass() {
            return FontAssetsShadow.class;
        }
    }
}
