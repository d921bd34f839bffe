/*
 * Seeds a MySQL test database once, when the application starts under the "test" profile. At
 * startup Spring Boot calls run, which looks for a marker row with idBase 99998 in the
 * basesclientes.base table. If the row is missing, run inserts it, creates the SGPRF database,
 * creates the repm70, repm70_employee, empregador, cargo, funcionario and marcacao tables, and
 * fills several of them with fixed rows. If the row is present, nothing is changed. All statements
 * go through the one injected JdbcTemplate, in a fixed order that the foreign keys and positional
 * inserts depend on.
 */
package com.soltefen.sgprf.infrastructure.bootstrap;

import com.soltefen.sgprf.rest_interface.exceptions.ControllerExceptionHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring creates this bean, and so runs the setup, only while the "test" profile is active.
 */
@Profile("test")
@Component
public class BootstrapTest implements CommandLineRunner{
    /**
     * The logger is named after ControllerExceptionHandler, not this class, so these messages
     * follow that logger's name and level settings.
     */
    private static final Logger logger = LoggerFactory.getLogger(ControllerExceptionHandler.class);
    private final JdbcTemplate jdbcTemplate;

    public BootstrapTest(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


    /**
     * Spring Boot calls this once, after the application context has started.
     */
    @Override
    public void run(String... args) throws Exception  {
        logger.info("Running the test environment setup!");
        try {
            // Unqualified table names in later statements depend on the current schema that a USE
            // has set, so this USE has to come before the marker lookup.
            jdbcTemplate.execute("USE `basesclientes`");
            // The row with idBase 99998 is the only signal that setup has already run. An empty
            // result means setup is needed.
            String sql = "SELECT `dsSchema` FROM `base` WHERE `idBase` = 99998";
            List<String> schema = jdbcTemplate.queryForList(sql, String.class);
            if( schema.isEmpty()) {
                logger.info("Setting up test environment");
                // The marker is inserted before the schema is built. If any later step fails, the
                // marker is still there, and the next start logs "already set" and skips setup.
                String sqlInsertion = "INSERT INTO `base` ( idBase, dsSchema, nmCliente, dtExpiracao) VALUES ( 99998, \"sgprf\", \"Cliente teste\" ,\"2024-04-27 00:00:00\"  ) ";
                jdbcTemplate.execute(sqlInsertion);
                jdbcTemplate.execute("USE mysql");
                // This is a plain CREATE DATABASE. If SGPRF exists while the marker is missing,
                // this throws, and the catch below skips every remaining step.
                String sqlCreateDB = " CREATE DATABASE SGPRF";
                jdbcTemplate.execute(sqlCreateDB);
                jdbcTemplate.execute("USE SGPRF");

                // IF NOT EXISTS lets this step accept a repm70 table that already exists. The
                // tables from empregador onward use plain CREATE TABLE and throw in that case.
                String sqlCreateM70 = "CREATE TABLE IF NOT EXISTS `repm70` (" +
                    "  `id` int(11) NOT NULL AUTO_INCREMENT," +
                    "  `ip` varchar(45) NOT NULL," +
                    "  `machine_number` int(11) NOT NULL," +
                    "  `port` int(11) NOT NULL," +
                    "  `password` int(11) NOT NULL," +
                    "  `fk_enterprise` int(11) DEFAULT NULL," +
                    "  `machine_uid` varchar(16) DEFAULT NULL," +
                    "  `company_schema` varchar(9) DEFAULT NULL," +
                    "  `machine_name` varchar(45) DEFAULT NULL," +
                    "  `license` VARCHAR(36) DEFAULT NULL," +
                    "  PRIMARY KEY (`id`)," +
                    "  UNIQUE KEY `id_UNIQUE` (`id`)" +
                    ") ENGINE=InnoDB;";
                jdbcTemplate.execute(sqlCreateM70);

                // Nothing in the DDL links fk_repm70 and fk_funcionario to their tables, so the
                // database does not check these values.
                String sqlCreateEmployeeM70 = "CREATE TABLE IF NOT EXISTS `repm70_employee` (" +
                    "   `id` bigint(20) NOT NULL AUTO_INCREMENT," +
                    "   `fk_repm70` int(11) NOT NULL," +
                    "   `fk_funcionario` int(11) NOT NULL," +
                    "   `employee_id_rep` int(11) NOT NULL," +
                    "   `enterprise_name` varchar(100) NOT NULL," +
                    "   PRIMARY KEY (`id`)" +
                    ") ENGINE=InnoDB;";
                jdbcTemplate.execute(sqlCreateEmployeeM70);

                // empregador and cargo must exist, and hold rows, before funcionario is created
                // and filled, because funcionario has foreign keys to both.
                String createEmpregador = "CREATE TABLE `empregador` (" +
                "  `cd_empregador` int(10) unsigned NOT NULL AUTO_INCREMENT," +
                "  `nm_empregador` varchar(150) NOT NULL," +
                "  `ds_rua` varchar(100) DEFAULT NULL," +
                "  `ds_numero` varchar(10) DEFAULT NULL," +
                "  `ds_bairro` varchar(40) DEFAULT NULL," +
                "  `ds_cidade` varchar(40) DEFAULT NULL," +
                "  `ds_uf` varchar(2) DEFAULT NULL," +
                "  `ds_cep` varchar(9) DEFAULT NULL," +
                "  `ds_telefone` varchar(20) DEFAULT NULL," +
                "  `ds_site` varchar(100) DEFAULT NULL," +
                "  `ds_email` varchar(100) DEFAULT NULL," +
                "  `ds_identificador` varchar(18) NOT NULL," +
                "  `ds_cei` varchar(12) DEFAULT NULL," +
                "  `ds_ie` varchar(20) DEFAULT NULL," +
                "  `ds_im` varchar(20) DEFAULT NULL," +
                "  `st_acesso_suporte` varchar(1) NOT NULL," +
                "  `ds_codigo_exp` varchar(20) DEFAULT NULL," +
                "  `tp_rel_freq` varchar(2) NOT NULL," +
                "  `tp_identificador` varchar(1) NOT NULL COMMENT '1=cnpj, 2=cpf'," +
                "  `ds_local_afd` varchar(45) DEFAULT NULL," +
                "  `qtd_dias_afd` int(10) unsigned DEFAULT NULL," +
                "  `hr_baixa_afd` time DEFAULT NULL," +
                "  `permiteApp` tinyint(1) DEFAULT NULL," +
                "  `qtdColaborador` int(11) DEFAULT NULL," +
                "  `plan` varchar(25) DEFAULT 'gold'," +
                "  PRIMARY KEY (`cd_empregador`)" +
                ") ENGINE=InnoDB AUTO_INCREMENT=8 DEFAULT CHARSET=latin1;";
                jdbcTemplate.execute(createEmpregador);

                // The VALUES lists are positional, so each tuple needs exactly the 25 columns in
                // the order of the DDL above. Adding or reordering a column there breaks this
                // insert.
                String insertIntoEmpregador = "INSERT INTO `empregador` VALUES " +
                "(6,'Teste','','','','','  ','        ','0000000000','','','04.525.434/0001-66','000000000000','','','0','','01','1',NULL,NULL,NULL,1,200,'gold')," +
                "(7,'nova empresa 2','','','','','  ','        ','0000000000','','','02.524.451/0001-53','000000000000','','','0','','01','1',NULL,NULL,NULL,0,200,'premium');";
                jdbcTemplate.execute(insertIntoEmpregador);

                // With AUTO_INCREMENT=6 and rows 1, 3 and 5 inserted, the next generated cd_cargo
                // is 6.
                String createCargo = "CREATE TABLE `cargo` (" +
                "  `cd_cargo` int(10) unsigned NOT NULL AUTO_INCREMENT," +
                "  `nm_cargo` varchar(100) DEFAULT NULL," +
                "  PRIMARY KEY (`cd_cargo`)" +
                ") ENGINE=InnoDB AUTO_INCREMENT=6 DEFAULT CHARSET=latin1;";
                jdbcTemplate.execute(createCargo);

                // Rows 1 and 3 are the cargo ids that the funcionario rows below reference, so the
                // foreign key checks pass.
                String insertIntoCargo = "INSERT INTO `cargo` VALUES (1,'Cargo'),(3,'Aux prod'),(5,'Cargo para teste');";
                jdbcTemplate.execute(insertIntoCargo);

               // AUTO_INCREMENT=15 sits one above the highest inserted id, 14, so generated
               // employee ids start at 15.
               String createFuncionario = "CREATE TABLE `funcionario` (" +
                "  `cd_funcionario` int(10) unsigned NOT NULL AUTO_INCREMENT," +
                "  `CARGO_cd_cargo` int(10) unsigned NOT NULL," +
                "  `EMPREGADOR_cd_empregador` int(10) unsigned NOT NULL," +
                "  `nm_funcionario` varchar(52) NOT NULL," +
                "  `ds_email` varchar(100) DEFAULT NULL," +
                "  `ds_pis` varchar(12) NOT NULL," +
                "  `ds_cpf` varchar(14) NOT NULL," +
                "  `ds_rg` varchar(15) DEFAULT NULL," +
                "  `dt_nascimento` date DEFAULT NULL," +
                "  `ds_matricula` varchar(20) DEFAULT NULL," +
                "  `dt_admissao` date NOT NULL," +
                "  `dt_demissao` date DEFAULT NULL," +
                "  `ds_telefone` varchar(20) DEFAULT NULL," +
                "  `ds_celular` varchar(20) DEFAULT NULL," +
                "  `ds_rua` varchar(100) DEFAULT NULL," +
                "  `ds_numero` varchar(10) DEFAULT NULL," +
                "  `ds_bairro` varchar(40) DEFAULT NULL," +
                "  `ds_cidade` varchar(40) DEFAULT NULL," +
                "  `ds_cep` varchar(9) DEFAULT NULL," +
                "  `foto_funcionario` blob," +
                "  `st_funcionario` varchar(1) NOT NULL," +
                "  `tp_funcionario` varchar(1) NOT NULL," +
                "  `qt_bh` double DEFAULT NULL," +
                "  `dt_ult_fechamento` date DEFAULT NULL," +
                "  `qtd_ent_ant` int(10) unsigned NOT NULL," +
                "  `qtd_ent_dep` int(10) unsigned NOT NULL," +
                "  `qtd_sai_ant` int(10) unsigned NOT NULL," +
                "  `qtd_sai_dep` int(10) unsigned NOT NULL," +
                "  `ds_matricula_esocial` varchar(30) DEFAULT NULL," +
                "  `senha_facial` varchar(100) DEFAULT NULL," +
                "  `permite_funcionario` tinyint(1) DEFAULT '0'," +
                "  `senha_web` varchar(6) DEFAULT NULL," +
                "  PRIMARY KEY (`cd_funcionario`)," +
                "  KEY `FUNCIONARIO_FKIndex2` (`CARGO_cd_cargo`)," +
                "  KEY `FUNCIONARIO_FKIndex1` (`EMPREGADOR_cd_empregador`)," +
                "  CONSTRAINT `funcionario_ibfk_1` FOREIGN KEY (`EMPREGADOR_cd_empregador`) REFERENCES `empregador` (`cd_empregador`)," +
                "  CONSTRAINT `funcionario_ibfk_2` FOREIGN KEY (`CARGO_cd_cargo`) REFERENCES `cargo` (`cd_cargo`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                ") ENGINE=InnoDB AUTO_INCREMENT=15 DEFAULT CHARSET=latin1;";
                jdbcTemplate.execute(createFuncionario);

                // Each tuple holds 32 positional values to match the columns as created, including
                // senha_facial. Every row references empregador 6 and cargo 1 or 3, which must
                // already exist.
                String insertIntoFuncionario = "INSERT INTO `funcionario` VALUES "+
                "(1,1,6,'Lara','','092489223909','00000000000','','2023-09-20','0','2023-09-20',NULL,'0000000000','00000000000','','0','','','00000000',NULL,'A','A',0,'2010-05-10',10,10,10,10,'','1234',1,'e688a')," +
                "(3,1,6,'Joao','','054083206352','000000000000','','2023-09-26','0','2023-09-26',NULL,'0000000000','00000000000','','0','','','00000000',NULL,'A','A',NULL,'2023-09-26',10,10,10,10,'','123',1,'0f55c')," +
                "(5,3,6,'Anderson','','032423477488','043975686855','','2023-11-16','0','2023-11-16',NULL,'0000000000','00000000000','','0','','','00000000',NULL,'A','A',0,'2010-05-10',10,10,10,10,'','0000',1,'b138d')," +
                "(13,1,6,'Dev-Test','','038018573433','080266353029','','2023-12-13','0','2023-12-13',NULL,'0000000000','00000000000','','0','','','00000000',NULL,'A','A',0,'2010-05-10',10,10,10,10,'',NULL,0,NULL)," +
                "(14,3,6,'ze demissao','','042276469319','007581396088','','2024-01-11','0','2024-01-11',NULL,'0000000000','00000000000','','0','','','00000000',NULL,'A','A',NULL,'2024-01-11',10,10,10,10,'',NULL,1,'d1163');";
                jdbcTemplate.execute(insertIntoFuncionario);

                // This runs after the insert because the insert's positional tuples match the
                // original 32 columns. Adding the column first would make every tuple one value
                // short.
                String alterFuncionarioTable = "ALTER TABLE `funcionario` ADD COLUMN `senha_comprovantes` VARCHAR(100) DEFAULT NULL";
                jdbcTemplate.execute(alterFuncionarioTable);

                // senha_facial can only be dropped after the insert that supplied values for it.
                String deleteSenhaFacial = "ALTER TABLE funcionario DROP COLUMN senha_facial";
                jdbcTemplate.execute(deleteSenhaFacial);
                // These updates need senha_comprovantes to exist, so they must follow the ALTER
                // above. They give employees 5 and 1 the same value, and the other rows keep NULL.
                String alterPasswordForAnderson = "UPDATE `funcionario` SET `senha_comprovantes` = '1234' WHERE `cd_funcionario` = 5";
                jdbcTemplate.execute(alterPasswordForAnderson);
                String alterPasswordForLara = "UPDATE `funcionario` SET `senha_comprovantes` = '1234' WHERE `cd_funcionario` = 1";
                jdbcTemplate.execute(alterPasswordForLara);

                // marcacao comes last because its foreign key references funcionario. No rows are
                // inserted, so the first generated cd_marcacao is 287.
                String createMarcacao = "CREATE TABLE `marcacao` (" +
                "  `cd_marcacao` int(10) unsigned NOT NULL AUTO_INCREMENT," +
                "  `FUNCIONARIO_cd_funcionario` int(10) unsigned NOT NULL," +
                "  `dt_marcacao` date NOT NULL," +
                "  `hr_marcacao` time NOT NULL," +
                "  `tp_marcacao` varchar(1) NOT NULL COMMENT 'E=Entrada, S=Saida'," +
                "  `ds_serial_coletor` varchar(17) DEFAULT NULL," +
                "  `ds_motivo` varchar(100) DEFAULT NULL," +
                "  `fl_marcacao` varchar(1) NOT NULL COMMENT 'O=Original, A=Ajuste, D=Desconsideradas'," +
                "  `ds_nsr_marcacao` varchar(9) DEFAULT NULL," +
                "  `ds_localizacao` varchar(50) DEFAULT NULL," +
                "  PRIMARY KEY (`cd_marcacao`)," +
                "  KEY `MARCACAO_FKIndex1` (`FUNCIONARIO_cd_funcionario`)," +
                "  KEY `marcacao_index_dsNsrMarcacao` (`ds_nsr_marcacao`)," +
                "  CONSTRAINT `marcacao_ibfk_1` FOREIGN KEY (`FUNCIONARIO_cd_funcionario`) REFERENCES `funcionario` (`cd_funcionario`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                ") ENGINE=InnoDB AUTO_INCREMENT=287 DEFAULT CHARSET=latin1;";
                jdbcTemplate.execute(createMarcacao);
  
                logger.info("Successfully set");
            }
            else{
                // No row or table is changed on this path, so later schema edits here never reach
                // a database that already has the marker.
                logger.info("Test environment already set");
            }
            
        }catch (Exception ex) {
            // Any failure in setup is only logged with its message. run returns normally, so
            // startup carries on, and statements that already ran are not undone.
            logger.error("Unexpected fail occurs while setting up database test environment " + ex.getMessage() ); 
        }
    }
}
