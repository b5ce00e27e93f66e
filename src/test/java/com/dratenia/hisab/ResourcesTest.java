/*
 * Robolectric tests that check the app's compiled resources against the generated R classes.
 * Reflection walks R's nested classes so that every ID must map back to its own name, every raw
 * resource whose name starts with node_modules must begin with one fixed four-byte value, and
 * every drawable or mipmap must decode. Other tests check the application's label, icon and theme,
 * the splash theme, and the dev server settings. Theme attributes are read through themeValue.
 */
package com.dratenia.hisab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * Each test instance takes the Resources of the Robolectric application.
   */
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyIdNamesItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      String kind = type.getSimpleName();
      for (Field field : type.getFields()) {
        // Style fields use underscores where the resource name has dots, so Theme_App_SplashScreen
        // must resolve to style/Theme.App.SplashScreen.
        String name = kind.equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.dratenia.hisab:" + kind + "/" + name, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void applicationTakesItsIdentityFromResources() {
    ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals("Hisab", res.getString(app.labelRes));
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.style.AppTheme, app.theme);
    assertEquals(R.color.colorPrimary, themeValue(R.style.AppTheme, android.R.attr.colorPrimary));
  }

  @Test
  public void splashThemeShowsTheLogoOnItsBackground() {
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, themeValue(splash, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo, themeValue(splash, android.R.attr.windowSplashScreenAnimatedIcon));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledFontsAreTrueType() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      if (field.getName().startsWith("node_modules")) {
        // readInt reads the first four bytes big-endian, and try-with-resources closes the stream
        // even when the assertion fails.
        try (DataInputStream font = new DataInputStream(res.openRawResource(field.getInt(null)))) {
          assertEquals(field.getName(), 0x00010000, font.readInt());
        }
      }
    }
  }

  @Test
  public void iconsAndLauncherArtDecode() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // This drawable is an InsetDrawable, not a bitmap, so decodeResource cannot decode it. It
        // is checked separately by textFieldBackgroundWrapsThePlatformEditText.
        if (field.getInt(null) != R.drawable.rn_edit_text_material) {
          assertTrue(field.getName(), BitmapFactory.decodeResource(res, field.getInt(null)).getWidth() > 0);
        }
      }
    }
  }

  @Test
  public void textFieldBackgroundWrapsThePlatformEditText() {
    InsetDrawable background = (InsetDrawable) res.getDrawable(R.drawable.rn_edit_text_material, null);
    assertTrue(background.getDrawable().isStateful());
  }

  /** The resource that a style gives an attribute. */
  private int themeValue(int style, int attr) {
    // Each call builds a fresh theme, so a style applied in one lookup never carries into the
    // next.
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // Passing false leaves references unresolved, so data holds the referenced resource ID, such
    // as R.color.colorPrimary, rather than the final colour.
    theme.resolveAttribute(attr, value, false);
    return value.data;
  }
}
