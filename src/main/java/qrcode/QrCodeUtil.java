/*
 * Encodes a text as a QR matrix, copies it row by row into a pixel array, and builds an ARGB
 * bitmap from it. Encoding failures are wrapped in EncodeException.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import encoding.EncodeException;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images for the settings tabs, drawn black on white with zxing.
 */
public final class QrCodeUtil {
    public static final int SIZE = 400;

    /**
     * Returns null for an empty text, which has no QR code.
     */
    public static Bitmap createQrBitmap(String text) throws EncodeException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps a one-module white border.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            throw new EncodeException(e);
        }
        // The size is read back from the matrix rather than assumed to be SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: x 3, y 2 at width 400 lands at index 2 * 400 + 3 =
                // 803.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
