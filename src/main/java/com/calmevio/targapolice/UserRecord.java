/*
 * Holds twenty String values for one user entry in a mutable bean with no logic. Every value stays
 * text, flags and dates included, so parsing and validation are left to callers. Getters return
 * null until the matching setter runs. Setters store the given reference without checks. The class
 * defines no equals or hashCode, so two instances compare by identity.
 */
package com.calmevio.targapolice;

public class UserRecord {
    private String abilitazioneAltriServizi;
    private String abilitazioneVincoliFree;
    private String codiceIDutente;
    private String dataInstallazione;
    /**
     * dataRegistrazione and the other data fields are plain strings; nothing here checks their
     * format or whether they come in a sensible order.
     */
    private String dataRegistrazione;
    private String dataRinnovo;
    private String dataScadenza;
    private String deviceID;
    private String email;
    private String flagCambioDispositivo;
    /**
     * The flag fields are strings as well, so their meaning depends on values set elsewhere. A
     * null flag differs from every value that has been set.
     */
    private String flagRegistrato;
    private String nomeEnte;
    private String oraLogin;
    private String oraRegistrazione;
    /**
     * Stored and returned exactly as given; nothing in this class transforms or clears it.
     */
    private String password;
    private String paypal;
    /**
     * Like the time fields oraLogin and oraRegistrazione, it is free text with no format enforced
     * here.
     */
    private String ultimoLogin;
    private String usoPoliziaLocale;
    private String utente;
    private String versioneApp;

    public String getAbilitazioneAltriServizi() {
        return abilitazioneAltriServizi;
    }

    public String getAbilitazioneVincoliFree() {
        return abilitazioneVincoliFree;
    }

    public String getCodiceIDutente() {
        return codiceIDutente;
    }

    public String getDataInstallazione() {
        return dataInstallazione;
    }

    public String getDataRegistrazione() {
        return dataRegistrazione;
    }

    public String getDataRinnovo() {
        return dataRinnovo;
    }

    public String getDataScadenza() {
        return dataScadenza;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEmail() {
        return email;
    }

    public String getFlagCambioDispositivo() {
        return flagCambioDispositivo;
    }

    public String getFlagRegistrato() {
        return flagRegistrato;
    }

    public String getNomeEnte() {
        return nomeEnte;
    }

    public String getOraLogin() {
        return oraLogin;
    }

    public String getOraRegistrazione() {
        return oraRegistrazione;
    }

    public String getPassword() {
        return password;
    }

    public String getPaypal() {
        return paypal;
    }

    public String getUltimoLogin() {
        return ultimoLogin;
    }

    public String getUsoPoliziaLocale() {
        return usoPoliziaLocale;
    }

    public String getUtente() {
        return utente;
    }

    public String getVersioneApp() {
        return versioneApp;
    }

    public void setAbilitazioneAltriServizi(String abilitazioneAltriServizi) {
        this.abilitazioneAltriServizi = abilitazioneAltriServizi;
    }

    public void setAbilitazioneVincoliFree(String abilitazioneVincoliFree) {
        this.abilitazioneVincoliFree = abilitazioneVincoliFree;
    }

    public void setCodiceIDutente(String codiceIDutente) {
        this.codiceIDutente = codiceIDutente;
    }

    public void setDataInstallazione(String dataInstallazione) {
        this.dataInstallazione = dataInstallazione;
    }

    public void setDataRegistrazione(String dataRegistrazione) {
        this.dataRegistrazione = dataRegistrazione;
    }

    public void setDataRinnovo(String dataRinnovo) {
        this.dataRinnovo = dataRinnovo;
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagCambioDispositivo(String flagCambioDispositivo) {
        this.flagCambioDispositivo = flagCambioDispositivo;
    }

    public void setFlagRegistrato(String flagRegistrato) {
        this.flagRegistrato = flagRegistrato;
    }

    public void setNomeEnte(String nomeEnte) {
        this.nomeEnte = nomeEnte;
    }

    public void setOraLogin(String oraLogin) {
        this.oraLogin = oraLogin;
    }

    public void setOraRegistrazione(String oraRegistrazione) {
        this.oraRegistrazione = oraRegistrazione;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }

    public void setUltimoLogin(String ultimoLogin) {
        this.ultimoLogin = ultimoLogin;
    }

    public void setUsoPoliziaLocale(String usoPoliziaLocale) {
        this.usoPoliziaLocale = usoPoliziaLocale;
    }

    public void setUtente(String utente) {
        this.utente = utente;
    }

    public void setVersioneApp(String versioneApp) {
        this.versioneApp = versioneApp;
    }
}
