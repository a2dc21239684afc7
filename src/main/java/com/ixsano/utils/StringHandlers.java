/*
 * Converts short-link codes to and from a digit-free form. Encoding maps each digit to a letter
 * from 'a' (for 1) through 'j' (for 0), and maps '#' to the separator 'k'. Decoding reverses this.
 * decoderForShortLinks splits a code into three 'k'-separated fields and decodes each field by its
 * own rule. It rejoins them with '#'.
 */
package com.ixsano.utils;

public class StringHandlers
{
    public static final String separator = "k";
    public static final String decodedSeparator = "#";

    public String decoderForShortLinks(String str){
        StringBuilder decodedText = new StringBuilder();
        try{
            // The limit of 3 keeps any later 'k' inside the third field. For example, "abkxykcd"
            // splits into "ab", "xy" and "cd".
            String parts[] =str.split(separator,3);
            // Input with fewer than three fields skips all appends, so the result is the empty
            // string.
            if(parts != null && parts.length== 3){
                // Only a two-character first field is kept. Its first character is copied as is
                // and its second is decoded, so "ab" becomes "a2". A field of any other length is
                // dropped, and the result starts directly with '#'.
                if(parts[0] != null && parts[0].length() == 2){
                    decodedText.append(parts[0]);
                    decodedText.setCharAt(1,getDecodedCharacter(parts[0].charAt(1)));
                }

                // The middle field is copied unchanged between the two '#' marks. "abkxykcd"
                // therefore decodes to "a2#xy#34".
                decodedText.append(decodedSeparator);

                if(parts[1] != null) {
                    decodedText.append(parts[1]);
                }

                decodedText.append(decodedSeparator);

                if(parts[2] != null){
                    decodedText.append(stringDecoderShortLinks(parts[2]));
                }
            }
        }
        catch (Exception ex){
        }
        // If an exception occurs, the text built before it is returned.
        return decodedText.toString();
    }

    /**
     * Replaces every lowercase 'a' to 'j' with its digit, so "cd" becomes "34". The replacements
     * are all digits and never letters, so the order of the ten steps cannot chain one replacement
     * into another. Null or empty input is returned unchanged.
     */
    public String stringDecoderShortLinks(String str){
        try{
            if(str != null &&  !str.isEmpty()) {
                str = str.replaceAll("a", "1");
                str = str.replaceAll("b", "2");
                str = str.replaceAll("c", "3");
                str = str.replaceAll("d", "4");
                str = str.replaceAll("e", "5");
                str = str.replaceAll("f", "6");
                str = str.replaceAll("g", "7");
                str = str.replaceAll("h", "8");
                str = str.replaceAll("i", "9");
                str = str.replaceAll("j", "0");
            }
        }
        catch (Exception ex){
        }
        return str;
    }

    /**
     * Unlike the string decoder, this also maps 'k' back to '#'. Any character outside 'a' to 'k'
     * becomes '0'.
     */
    public char getDecodedCharacter(char number){
        char decodedNumber = '0';
        switch (number){
            case 'a': decodedNumber = '1'; break;
            case 'b': decodedNumber = '2'; break;
            case 'c': decodedNumber = '3'; break;
            case 'd': decodedNumber = '4'; break;
            case 'e': decodedNumber = '5'; break;
            case 'f': decodedNumber = '6'; break;
            case 'g': decodedNumber = '7'; break;
            case 'h': decodedNumber = '8'; break;
            case 'i': decodedNumber = '9'; break;
            case 'j': decodedNumber = '0'; break;
            case 'k': decodedNumber = '#'; break;
            default: decodedNumber = '0'; break;
        }
        return decodedNumber;
    }

    /**
     * Reverse of the decoders: "12#3" becomes "abkc". Null or empty input is returned unchanged.
     */
    public String stringEncodeForShortLinks(String str){
        try{
            if(str != null && !str.isEmpty()) {
                str = str.replaceAll("1", "a");
                str = str.replaceAll("2", "b");
                str = str.replaceAll("3", "c");
                str = str.replaceAll("4", "d");
                str = str.replaceAll("5", "e");
                str = str.replaceAll("6", "f");
                str = str.replaceAll("7", "g");
                str = str.replaceAll("8", "h");
                str = str.replaceAll("9", "i");
                str = str.replaceAll("0", "j");
                str = str.replaceAll("#", "k");
            }
        }
        catch (Exception ex){
        }
        return str;
    }
}
