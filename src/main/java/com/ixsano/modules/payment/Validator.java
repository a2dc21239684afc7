package com.ixsano.modules.payment;

/**
 * Card number check for the card payment form. The number must be digits only, of a length the
 * card type allows, and pass the Luhn checksum. Card types are the ones of
 * PaymentConstants.listOfCardPattern: 0 Visa, 1 MasterCard, 2 American Express, 3 Diners Club,
 * 5 Discover, 7 JCB, 8 Maestro, 9 RuPay; any other type takes 12 to 19 digits.
 */
public class Validator {

    public static boolean validate(String cardNumber, byte cardType) {
        if (cardNumber == null || !cardNumber.matches("[0-9]+")) {
            return false;
        }
        int length = cardNumber.length();
        boolean lengthOk;
        switch (cardType) {
            case 0:
                lengthOk = length == 13 || length == 16 || length == 19;
                break;
            case 1:
            case 5:
            case 9:
                lengthOk = length == 16;
                break;
            case 2:
                lengthOk = length == 15;
                break;
            case 3:
                lengthOk = length >= 14 && length <= 16;
                break;
            case 7:
                lengthOk = length >= 15 && length <= 19;
                break;
            case 8:
                lengthOk = length >= 12 && length <= 19;
                break;
            default:
                lengthOk = length >= 12 && length <= 19;
                break;
        }
        return lengthOk && luhn(cardNumber);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
