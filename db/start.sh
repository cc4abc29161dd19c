#!/usr/bin/env bash
# Installs Debian's mariadb-server when it is missing, starts it when it isn't answering, and creates
# the databases bank and bank_test, the user bank (password bank) and the tables of db/schema.sql.
# Safe to run again: nothing that exists is dropped.
set -e
cd "$(dirname "$0")"
sudo=$([ "$(id -u)" = 0 ] || echo sudo)
if ! [ -x /usr/sbin/mariadbd ]; then
    $sudo apt-get update
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y mariadb-server
fi
if ! $sudo mariadb-admin ping --silent >/dev/null 2>&1; then
    $sudo service mariadb start
fi
$sudo mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS bank;
CREATE DATABASE IF NOT EXISTS bank_test;
CREATE USER IF NOT EXISTS 'bank'@'localhost' IDENTIFIED BY 'bank';
GRANT ALL PRIVILEGES ON bank.* TO 'bank'@'localhost';
GRANT ALL PRIVILEGES ON bank_test.* TO 'bank'@'localhost';
SQL
$sudo mariadb bank < schema.sql
$sudo mariadb bank_test < schema.sql
