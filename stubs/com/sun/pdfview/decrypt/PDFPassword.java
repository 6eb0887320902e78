// A stand-in for com.sun.pdfview.decrypt.PDFPassword, written for this project: holds the password that
// PDFFile hands to Apache PDFBox when it opens the document.
package com.sun.pdfview.decrypt;

public class PDFPassword {
    private final String password;

    public PDFPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
