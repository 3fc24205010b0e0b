/*
 * Carries six String values for one entity record, such as codiceFiscale and nomeEnte, in a
 * mutable bean with no validation or logic.
 */
package com.calmevio.targapolice;

public class OrganizationInfo {
    private String codiceFiscale;
    /**
     * Plain text, so checking and parsing the date format are left to callers.
     */
    private String dataRegistrazione;

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getDataRegistrazione() {
        return dataRegistrazione;
    }

    public String getModificabile() {
        return modificabile;
    }

    public String getNomeEnte() {
        return nomeEnte;
    }

    public String getNote() {
        return note;
    }

    public String getNumeroIdutente() {
        return numeroIdutente;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public void setDataRegistrazione(String dataRegistrazione) {
        this.dataRegistrazione = dataRegistrazione;
    }

    public void setModificabile(String modificabile) {
        this.modificabile = modificabile;
    }

    public void setNomeEnte(String nomeEnte) {
        this.nomeEnte = nomeEnte;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumeroIdutente(String numeroIdutente) {
        this.numeroIdutente = numeroIdutente;
    }

    /**
     * These fields are declared after the accessors, which Java allows. Like the two above, each
     * starts null and holds whatever reference its setter last received.
     */
    private String modificabile;
    private String nomeEnte;
    private String note;
    private String numeroIdutente;

}
