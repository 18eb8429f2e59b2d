/*
 * Blends two packed ARGB colours. The red, green and blue channels are moved to linear light with
 * the sRGB transfer curve, combined through BindingRegistry.lerp, converted back and repacked.
 * Alpha is combined without any curve conversion.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;

public abstract class ColorUtils {
  public static float srgbToLinear(float th) {
    // Example: 0.5 maps to about 0.214, while 0.04 lies below the 0.04045 knee and maps to
    // 0.04/12.92, about 0.0031.
    return th <= 0.04045f ? th / 12.92f : (float) Math.pow((th + 0.055f) / 1.055f, (double) 2.4f);
  }

  public static float linearToSrgb(float th) {
    // Inverse of srgbToLinear, so 0.214 maps back to about 0.5.
    return th <= 0.0031308f ? th * 12.92f
        : (float) (Math.pow(th, 1.0f / 2.4f) * 1.055f - 0.055f);
  }

  public static int blendColors(final float scalar, final int ci, final int cf) {
    int result = 0;
    // Identical inputs return ci unchanged whatever scalar is, skipping conversion and rounding.
    if (ci == cf) {
      result = ci;
    } else {
      final float ai = (ci >> 24 & 255) / 255.0f;
      final float ri = srgbToLinear((ci >> 16 & 255) / 255.0f);
      final float gi = srgbToLinear((ci >> 8 & 255) / 255.0f);
      final float bi = srgbToLinear((ci & 255) / 255.0f);
      final float rf = srgbToLinear((cf >> 16 & 255) / 255.0f);
      final float gf = srgbToLinear((cf >> 8 & 255) / 255.0f);
      final float bf = srgbToLinear((cf & 255) / 255.0f);
      final float af = (cf >> 24 & 255) / 255.0f;
      final float ar = BindingRegistry.lerp(af, ai, scalar, ai);
      final float rr = BindingRegistry.lerp(rf, ri, scalar, ri);
      final float gr = BindingRegistry.lerp(gf, gi, scalar, gi);
      final float br = BindingRegistry.lerp(bf, bi, scalar, bi);
      final float rc = linearToSrgb(rr) * 255.0f;
      final float gc = linearToSrgb(gr) * 255.0f;
      final float bc = linearToSrgb(br) * 255.0f;
      final float ac = ar * 255.0f;
      // Rounds each channel and repacks alpha into bits 24-31, red 16-23, green 8-15 and blue 0-7;
      // an alpha of 255 sets the sign bit, giving a negative int.
      final int ac2 = Math.round(ac) << 24;
      final int rc2 = Math.round(rc) << 16;
      final int gc2 = Math.round(gc) << 8;
      final int bc2 = Math.round(bc);

      result = (ac2 | rc2 | gc2 | bc2);
    }
    return result;
  }
}
