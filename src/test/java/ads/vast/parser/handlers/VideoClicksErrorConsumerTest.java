/*
 * Feeds a VideoClicks element with an empty ClickThrough child to RegistryXmlParser.parseString
 * and checks that VideoClicksErrorConsumer records the failure as a ParseError naming VideoClicks.
 */
package ads.vast.parser.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Xml;

import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoClicksErrorConsumerTest {

    @Test
    public void videoClicksFailureNamesVideoClicks() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<VideoClicks><ClickThrough/></VideoClicks>"));
        // nextTag moves the parser onto the VideoClicks start tag, so parsing begins at the
        // element under test.
        xml.nextTag();
        List<ParseError> errors = new ArrayList<>();
        // The value callback calls fail, so the test also requires that no string is delivered and
        // only the error consumer is reached.
        new RegistryXmlParser(xml).parseString(text -> fail(text), new VideoClicksErrorConsumer(errors));
        assertEquals("VideoClicks", errors.get(0).elementName);
        assertEquals("Unable to parse tags in VideoClicks", errors.get(0).exception.getMessage());
    }
}
