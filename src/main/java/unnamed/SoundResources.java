/*
 * Maps a sound setting number to a raw audio resource. Values 2 to 6 each pick their own sound;
 * any other value, including 0, 1 and negatives, gives R.raw.luoli.
 */
package unnamed;

import com.hongbao.laila.R;

public final class SoundResources {

  public static int getSoundResource(int value) {
    int soundResource;
    switch (value) {
      case 2:
        soundResource = R.raw.mengmeng;
        break;
      case 3:
        soundResource = R.raw.tishia;
        break;
      case 4:
        soundResource = R.raw.tishib;
        break;
      case 5:
        soundResource = R.raw.yujie;
        break;
      case 6:
        soundResource = R.raw.zhengtai;
        break;
      default:
        soundResource = R.raw.luoli;
        break;
    }
    return soundResource;
  }
}
