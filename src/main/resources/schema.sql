CREATE TABLE IF NOT EXISTS base (
  idBase int NOT NULL AUTO_INCREMENT,
  dsSchema varchar(64) NOT NULL,
  nmCliente varchar(100) DEFAULT NULL,
  dtExpiracao datetime DEFAULT NULL,
  scheduleTime time NOT NULL DEFAULT '00:00:00',
  hasM70 tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (idBase)
) ENGINE=InnoDB;
