/*
 * Holds one announcement's five text values in a mutable bean: each setter stores what it is given
 * and each getter returns it unchanged.
 */
package com.calmevio.targapolice;

public class AnnouncementRecord {
    /**
     * A String like every other field, so any test on its value is a text comparison made by
     * callers. Each field is null until its setter runs.
     */
    private String attivo;
    private String codiceID;
    private String messaggio;
    private String titolo;
    private String versione;
    public String getAttivo() {
        return attivo;
    }

    public String getCodiceID() {
        return codiceID;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getVersione() {
        return versione;
    }

    public void setAttivo(String attivo) {
        this.attivo = attivo;
    }

    public void setCodiceID(String codiceID) {
        this.codiceID = codiceID;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public void setVersione(String versione) {
        this.versione = versione;
    }
}
