/*
 * Callbacks for a Matroska element reader: one for each kind of element content (master start,
 * string, float, binary, integer, long range) and two queries about element IDs. onBinaryElement
 * gets the input so it reads the bytes itself, and it may throw IOException.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

public interface MatroskaListener {
    void onMasterStart(int elementId) throws ParserException;

    int getElementType(int elementId);

    boolean isLevel1Element(int elementId);

    void onStringElement(int elementId, String content) throws ParserException;

    void onFloatElement(int elementId, double value) throws ParserException;

    void onBinaryElement(int elementId, int bytesRead, MatroskaInput input) throws IOException;

    void onLongRangeElement(int elementId, long offset, long limit) throws ParserException;

    void onIntegerElement(int elementId, long value) throws ParserException;
}
