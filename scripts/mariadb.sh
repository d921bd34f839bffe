#!/usr/bin/env bash
# Starts a MariaDB server of SGPRF's own on port 3307 (data in $SGPRF_DB_DIR, default ./.mariadb),
# with lower_case_table_names=1 and the root password of the settings. Safe to run twice.
set -eu
cd "$(dirname "$0")/.."
dir=${SGPRF_DB_DIR:-$PWD/.mariadb}
password=${SGPRF_DATABASE_PASSWORD:-sgprf}
if mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3307 -uroot -p"$password" ping >/dev/null 2>&1; then
  echo "MariaDB already answers on 3307"; exit 0
fi
mkdir -p "$dir"
cat > "$dir/my.cnf" <<CNF
[mariadbd]
datadir=$dir/data
socket=$dir/mariadb.sock
pid-file=$dir/mariadb.pid
port=3307
bind-address=127.0.0.1
lower_case_table_names=1
user=$(id -un)
CNF
auth=-p$password
if [ ! -d "$dir/data/mysql" ]; then
  mariadb-install-db --defaults-file="$dir/my.cnf" --auth-root-authentication-method=normal >"$dir/install.log" 2>&1
  auth=--skip-password
fi
mariadbd --defaults-file="$dir/my.cnf" >"$dir/mariadb.log" 2>&1 &
for _ in $(seq 1 60); do
  mariadb-admin --socket="$dir/mariadb.sock" -uroot "$auth" ping >/dev/null 2>&1 && break
  sleep 1
done
if [ "$auth" = --skip-password ]; then
  for host in 127.0.0.1 ::1 localhost; do
    mariadb --socket="$dir/mariadb.sock" -uroot -e "ALTER USER IF EXISTS 'root'@'$host' IDENTIFIED BY '$password'"
  done
fi
mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3307 -uroot -p"$password" ping
