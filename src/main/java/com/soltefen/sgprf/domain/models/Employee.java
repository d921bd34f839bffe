/*
 * Holds one employee as a flat, serializable set of Integer and String fields with no constructor,
 * so a new instance starts with every field null. The field and accessor names keep column-style
 * names such as nm_funcionario, which EmployeeCredentialsRowMapper also reads. No setter converts
 * or validates its input. toString gives a one-line text form for logs and debugging.
 */
package com.soltefen.sgprf.domain.models;

import java.io.Serializable;

public class Employee implements Serializable {

    /**
     * Fixed so that Java serialization does not derive a version from the class shape, which means
     * adding or removing fields without changing it can break reading of older serialized objects.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer fields start as null, not 0, so code that unboxes a key or count must handle the
     * unset case.
     */
    private Integer cd_funcionario;
    private Integer CARGO_cd_cargo;
    private Integer EMPREGADOR_cd_empregador;
    private String nm_funcionario;
    /**
     * The four qtd_ counts have no range checks, so negative or null values pass through the
     * setters unchanged.
     */
    private Integer qtd_sai_dep;
    private Integer qtd_sai_ant;
    private Integer qtd_ent_dep;
    private Integer qtd_ent_ant;
    /**
     * Dates are kept as text, so their format is whatever the caller supplies, and nothing in this
     * class parses, compares or checks them.
     */
    private String dt_admissao;
    private String st_funcionario;
    private String ds_pis;
    private String tp_funcionario;
    private String ds_cpf;
    private String ds_matricula;
    private String dt_ult_fechamento;
    /**
     * Unlike every other field, this one is not written out by toString.
     */
    private String ds_inscricao_facial;

    public Integer getCd_funcionario() {
        return cd_funcionario;
    }

    public void setCd_funcionario(Integer cd_funcionario) {
        this.cd_funcionario = cd_funcionario;
    }

    /**
     * Accessor names keep the exact case and underscores of the field, so any tool that maps by
     * getter and setter names has to use these names as they stand, not camel-case forms.
     */
    public Integer getCARGO_cd_cargo() {
        return CARGO_cd_cargo;
    }

    public void setCARGO_cd_cargo(Integer CARGO_cd_cargo) {
        this.CARGO_cd_cargo = CARGO_cd_cargo;
    }

    public Integer getEMPREGADOR_cd_empregador() {
        return EMPREGADOR_cd_empregador;
    }

    public void setEMPREGADOR_cd_empregador(Integer EMPREGADOR_cd_empregador) {
        this.EMPREGADOR_cd_empregador = EMPREGADOR_cd_empregador;
    }

    public String getNm_funcionario() {
        return nm_funcionario;
    }

    public void setNm_funcionario(String nm_funcionario) {
        this.nm_funcionario = nm_funcionario;
    }

    public Integer getQtd_sai_dep() {
        return qtd_sai_dep;
    }

    public void setQtd_sai_dep(Integer qtd_sai_dep) {
        this.qtd_sai_dep = qtd_sai_dep;
    }

    public Integer getQtd_sai_ant() {
        return qtd_sai_ant;
    }

    public void setQtd_sai_ant(Integer qtd_sai_ant) {
        this.qtd_sai_ant = qtd_sai_ant;
    }

    public Integer getQtd_ent_dep() {
        return qtd_ent_dep;
    }

    public void setQtd_ent_dep(Integer qtd_ent_dep) {
        this.qtd_ent_dep = qtd_ent_dep;
    }

    public Integer getQtd_ent_ant() {
        return qtd_ent_ant;
    }

    public void setQtd_ent_ant(Integer qtd_ent_ant) {
        this.qtd_ent_ant = qtd_ent_ant;
    }

    public String getDt_admissao() {
        return dt_admissao;
    }

    public void setDt_admissao(String dt_admissao) {
        this.dt_admissao = dt_admissao;
    }

    public String getSt_funcionario() {
        return st_funcionario;
    }

    public void setSt_funcionario(String st_funcionario) {
        this.st_funcionario = st_funcionario;
    }

    public String getDs_pis() {
        return ds_pis;
    }

    public void setDs_pis(String ds_pis) {
        this.ds_pis = ds_pis;
    }

    public String getTp_funcionario() {
        return tp_funcionario;
    }

    public void setTp_funcionario(String tp_funcionario) {
        this.tp_funcionario = tp_funcionario;
    }

    public String getDs_cpf() {
        return ds_cpf;
    }

    public void setDs_cpf(String ds_cpf) {
        this.ds_cpf = ds_cpf;
    }

    public String getDs_matricula() {
        return ds_matricula;
    }

    public void setDs_matricula(String ds_matricula) {
        this.ds_matricula = ds_matricula;
    }

    public String getDt_ult_fechamento() {
        return dt_ult_fechamento;
    }

    public void setDt_ult_fechamento(String dt_ult_fechamento) {
        this.dt_ult_fechamento = dt_ult_fechamento;
    }

    public String getDs_inscricao_facial() {

        return ds_inscricao_facial;
    }

    public void setDs_inscricao_facial(String ds_inscricao_facial) {

        this.ds_inscricao_facial = ds_inscricao_facial;
    }

    /**
     * Builds the text by concatenation, which turns a null field into the word null instead of
     * throwing. String fields are wrapped in single quotes and Integer fields are not. For
     * example, a name of X with no code gives cd_funcionario=null and nm_funcionario='X'.
     */
    @Override
    public String toString() {

        return "Employee{" +
                "cd_funcionario=" + cd_funcionario +
                ", CARGO_cd_cargo=" + CARGO_cd_cargo +
                ", EMPREGADOR_cd_empregador=" + EMPREGADOR_cd_empregador +
                ", nm_funcionario='" + nm_funcionario + '\'' +
                ", qtd_sai_dep=" + qtd_sai_dep +
                ", qtd_sai_ant=" + qtd_sai_ant +
                ", qtd_ent_dep=" + qtd_ent_dep +
                ", qtd_ent_ant=" + qtd_ent_ant +
                ", dt_admissao='" + dt_admissao + '\'' +
                ", st_funcionario='" + st_funcionario + '\'' +
                ", ds_pis='" + ds_pis + '\'' +
                ", tp_funcionario='" + tp_funcionario + '\'' +
                ", ds_cpf='" + ds_cpf + '\'' +
                ", ds_matricula='" + ds_matricula + '\'' +
                ", dt_ult_fechamento='" + dt_ult_fechamento + '\'' +
                '}';
    }

}
