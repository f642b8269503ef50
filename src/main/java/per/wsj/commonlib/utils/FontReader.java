package per.wsj.commonlib.utils;

import android.content.Context;

import java.io.InputStream;

/**
 * Read Chinese font
 */
public class FontReader {

    /**
     * Contexts object.
     */
    private Context context;
    /**
     * Chinese character charset name.
     */
    private static final String CHARSET_NAME = "GB2312";
    /**
     * The operation chart used to read data from the byte.
     */
    private static final int[] BIT_MASKS = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04,
            0x02, 0x01};
    /**
     * The name of the font file in assest dir.
     */
    private static final String FONT_FILE_NAME = "HZK32F";

    /**
     * Constructor of the font reader.
     *
     * @param context the context object
     */
    public FontReader(Context context) {
        this.context = context;
    }

    /**
     * Analyse the text.
     *
     * @param str the text
     * @return the 32x32 dot matrix of the last Chinese character in the text
     */
    public boolean[][] renderText(String str) {
        // white
        boolean[][] pixs = new boolean[32][32];
        /*
         * It gets the bytes of GB2312 Chinese. Use 2 bytes to represent a
		 * Chinese, so we have to treat English chars and Chinese chars
		 * differently. If the ASCII number of a char is less than 128 will be
		 * treated as a English chars, Otherwise as Chinese chars.
		 */
        for (int i = 0; i < str.length(); ++i) {
            // Characters below 128 leave the grid unchanged. Each other character rewrites all
            // 32x32 cells, so only the last one remains.
            if (str.charAt(i) < 128) {

            } else {
                String tempstr = str.substring(i, i + 1);
                int[] qws = toGbCodes(tempstr);
                if (qws[0] == 0) {
                    continue;
                }
                byte[] fontBytes = readFontBytes(qws[0], qws[1]);
                int byteNum = 0;
                // Each row is 4 bytes, most significant bit leftmost. 32 rows x 4 bytes uses all
                // 128 bytes.
                for (int y = 0; y < 32; ++y) {
                    int dx = 0;
                    for (int yy = 0; yy < 4; ++yy) {
                        for (int x = 0; x < 8; ++x) {
                            if (((fontBytes[byteNum] >> (7 - x)) & 0x1) == 1) {
                                pixs[y][dx] = true;
                                System.out.print("@");
                            } else {

                                System.out.print(" ");
                                pixs[y][dx] = false;
                            }
                            ++dx;
                        }
                        ++byteNum;
                    }
                    System.out.println();
                }
            }
        }
        return pixs;
    }


    /**
     * Read font bytes from file(one Chinese character needs 32 * 32 / 8 =
     * 128bytes)
     *
     * @param qh qh code
     * @param wh wh code
     * @return 128 bytes array represents Chinese character
     */
    public byte[] readFontBytes(int qh, int wh) {
        /*
         * Get the GB code.
         */
        qh = qh - 160;
        wh = wh - 160;
        // GB2312 zone and position bytes start at 0xA1, so subtracting 160 gives 1-based values,
        // with 94 positions per zone and 128 bytes per glyph. For example, bytes 176,161 give zone
        // 16, position 1, and an offset of (15*94+0)*128 = 180480.
        long offset = ((qh - 1) * 94 + (wh - 1)) * 32 * 32 / 8;
        byte[] bs = null;
        InputStream in = null;
        try {
            in = FileUtils2.openAsset(context, FONT_FILE_NAME);
            in.skip(offset);
            bs = new byte[128];
            in.read(bs, 0, 128);
            in.close();
        } catch (Exception ex) {
        }
        // Returns null if the asset cannot be opened, because every exception is swallowed.
        return bs;
    }

    /**
     * Transform Chinese character to GB code.
     *
     * @param text the Chinese character to be transform
     * @return the qh/wh int value
     */
    public int[] toGbCodes(String text) {
        // If encoding fails, both codes stay 0.
        int[] qwm = new int[2];
        try {
            byte[] bytes = text.getBytes(CHARSET_NAME);
            // Turns the signed byte into 0..255; for example, -80 becomes 176.
            if (bytes.length >= 2) {
                qwm[0] = bytes[0] < 0 ? bytes[0] + 256 : bytes[0];
                qwm[1] = bytes[1] < 0 ? bytes[1] + 256 : bytes[1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return qwm;
    }

}
