/*
 * Keeps the general test instructions as three fixed HTML strings, in English, Hindi and Marathi,
 * and returns one of them for a language id. The strings are public, so callers may also use them
 * directly.
 */
package com.ixsano.benchmarking;

import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;

public class BenchmarkingConstants {

    /**
     * Seven numbered paragraphs in <p> tags; the numbers are written into the text rather than
     * made by an HTML list, so each translation numbers its own points.
     */
    public static final String INSTRUCTION_TEXT_ENGLISH =
            "<p>1. The clock starts when the test starts. The test is submitted on its own when the time is over.</p>"
            + "<p>2. Tap an option to answer a question. Tap Clear to remove your answer.</p>"
            + "<p>3. Use Mark for Review to come back to a question before you submit.</p>"
            + "<p>4. Move between questions with Next and Previous, or jump to any question from the question list.</p>"
            + "<p>5. Marks for a wrong answer are deducted as shown above. An unanswered question gets no marks.</p>"
            + "<p>6. You can pause the test and resume it later.</p>"
            + "<p>7. Tap Submit when you are done to see your result and rank.</p>";

    /**
     * Same seven points in Hindi; the button names Clear, Mark for Review, Next, Previous and
     * Submit stay in English, as they do in the Marathi text.
     */
    public static final String INSTRUCTION_TEXT_HINDI =
            "<p>1. टेस्ट शुरू होते ही घड़ी चलने लगती है। समय पूरा होने पर टेस्ट अपने आप जमा हो जाता है।</p>"
            + "<p>2. प्रश्न का उत्तर देने के लिए किसी विकल्प पर टैप करें। उत्तर हटाने के लिए Clear पर टैप करें।</p>"
            + "<p>3. जमा करने से पहले किसी प्रश्न पर लौटने के लिए Mark for Review का उपयोग करें।</p>"
            + "<p>4. Next और Previous से प्रश्न बदलें, या प्रश्न सूची से किसी भी प्रश्न पर जाएँ।</p>"
            + "<p>5. गलत उत्तर के अंक ऊपर बताए अनुसार काटे जाते हैं। बिना उत्तर वाले प्रश्न के कोई अंक नहीं मिलते।</p>"
            + "<p>6. आप टेस्ट को रोककर बाद में फिर से शुरू कर सकते हैं।</p>"
            + "<p>7. परिणाम और रैंक देखने के लिए अंत में Submit पर टैप करें।</p>";

    /**
     * Same seven points in Marathi, in the same order, so point numbers line up across all three
     * languages.
     */
    public static final String INSTRUCTION_TEXT_MARATHI =
            "<p>1. टेस्ट सुरू होताच घड्याळ सुरू होते. वेळ संपल्यावर टेस्ट आपोआप सबमिट होते.</p>"
            + "<p>2. प्रश्नाचे उत्तर देण्यासाठी पर्यायावर टॅप करा. उत्तर काढण्यासाठी Clear वर टॅप करा.</p>"
            + "<p>3. सबमिट करण्यापूर्वी प्रश्नाकडे परत येण्यासाठी Mark for Review वापरा.</p>"
            + "<p>4. Next आणि Previous ने प्रश्न बदला, किंवा प्रश्न यादीतून कोणत्याही प्रश्नावर जा.</p>"
            + "<p>5. चुकीच्या उत्तराचे गुण वर दाखवल्याप्रमाणे वजा होतात. उत्तर न दिलेल्या प्रश्नाला गुण मिळत नाहीत.</p>"
            + "<p>6. तुम्ही टेस्ट थांबवून नंतर पुन्हा सुरू करू शकता.</p>"
            + "<p>7. निकाल आणि रँक पाहण्यासाठी शेवटी Submit वर टॅप करा.</p>";

    /**
     * The general test instructions, as HTML, in the given language; English for any other id.
     */
    public static String getInstructionText(int langId) {
        // Hindi is checked before Marathi, so if both constants held the same id the Hindi text
        // would be returned.
        if (langId == HindiLangConstants.LANG_ID) {
            return INSTRUCTION_TEXT_HINDI;
        } else if (langId == MarathiLangConstants.LANG_ID) {
            return INSTRUCTION_TEXT_MARATHI;
        }
        // Any id that matches neither constant, including zero or a negative value, lands here.
        return INSTRUCTION_TEXT_ENGLISH;
    }
}
