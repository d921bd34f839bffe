-- The M70 tables of a client database, as SGPRF reads and writes them.
CREATE TABLE IF NOT EXISTS `repm70` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `ip` varchar(45) NOT NULL,
  `machine_number` int(11) NOT NULL,
  `port` int(11) NOT NULL,
  `password` int(11) NOT NULL,
  `fk_enterprise` int(11) DEFAULT NULL,
  `machine_uid` varchar(16) DEFAULT NULL,
  `company_schema` varchar(9) DEFAULT NULL,
  `machine_name` varchar(45) DEFAULT NULL,
  `license` varchar(36) DEFAULT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `id_UNIQUE` (`id`)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS `repm70_employee` (
  `id` bigint(20) NOT NULL AUTO_INCREMENT,
  `fk_repm70` int(11) NOT NULL,
  `fk_funcionario` int(11) NOT NULL,
  `employee_id_rep` int(11) NOT NULL,
  `enterprise_name` varchar(100) NOT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB;
