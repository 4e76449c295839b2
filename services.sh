#!/usr/bin/env bash
# Installs MariaDB and Redis from Debian's packages when missing, starts them, and creates the
# databases wms_agv (the service) and wms_agv_test (the tests) with the user wms/wms.
set -euo pipefail
missing=()
command -v mariadbd >/dev/null 2>&1 || command -v mysqld >/dev/null 2>&1 || missing+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || missing+=(redis-server)
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}"
fi
if ! mysqladmin -uroot status >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
fi
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --dir /tmp >/dev/null
for _ in $(seq 1 30); do
    mysqladmin -uroot status >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1 && break
    sleep 1
done
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS wms_agv DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS wms_agv_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'wms'@'localhost' IDENTIFIED BY 'wms';
CREATE USER IF NOT EXISTS 'wms'@'127.0.0.1' IDENTIFIED BY 'wms';
GRANT ALL ON wms_agv.* TO 'wms'@'localhost';
GRANT ALL ON wms_agv.* TO 'wms'@'127.0.0.1';
GRANT ALL ON wms_agv_test.* TO 'wms'@'localhost';
GRANT ALL ON wms_agv_test.* TO 'wms'@'127.0.0.1';
SQL
