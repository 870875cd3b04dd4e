/*
 * Turns an XML resource into the attribute set of its root element, so code can read that
 * element's attributes without inflating a view. Parse errors and read failures both reach the
 * caller as Resources.NotFoundException.
 */
package xml;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads an XML resource up to its first element, which must carry the given tag, and returns that
 * element's attributes.
 */
public final class AttributeSetParser {
    private AttributeSetParser() {
    }

    public static AttributeSet parse(Context context, int xmlResId, String startTag) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            int type;
            // Skips the document start, text, comments and processing instructions until the first
            // element or the end of the document.
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            // Reaching END_DOCUMENT means the resource has no element at all.
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            if (!parser.getName().equals(startTag)) {
                throw new XmlPullParserException("Must have a <" + startTag + "> start tag");
            }
            // The set reads from the parser, which stays open and positioned on this start tag.
            return Xml.asAttributeSet(parser);
        } catch (XmlPullParserException | IOException e) {
            // The message gives the resource id in hex, so id 255 reads "#0xff", and the parse
            // error is kept as the cause.
            Resources.NotFoundException exception = new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(xmlResId));
            exception.initCause(e);
            throw exception;
        }
    }
}
