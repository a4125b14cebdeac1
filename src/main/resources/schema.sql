-- Tables of the export verification forms on PostgreSQL, which stands in for the product's
-- original database: schema DBA (folded to dba) and its DATEFORMAT function.
-- Load with psql; loading it again gives a clean database.
set client_min_messages = warning;
drop schema if exists dba cascade;
create schema dba;
set search_path to dba;

create function dateformat(d date, fmt text) returns text as $$ select to_char(d, fmt) $$ language sql immutable;

-- 核销单
create table tbt_canafterver (
	c_cannum text primary key,
	c_status text,
	c_buydate text,
	c_putonport text,
	c_putonman text,
	c_putondate text,
	c_bringman text,
	c_bringdate text,
	c_goonam text,
	c_hscod text,
	c_shipnum text,
	c_candate text,
	c_closenum text,
	c_invoicnum text,
	c_remitamt text,
	c_applyamt text,
	c_regnam text,
	c_forwarder text,
	c_loosedate text,
	c_taxno text,
	c_netamt text,
	c_tax text,
	c_drawbackrate text,
	c_drawbackamt numeric,
	c_declaredate text,
	c_pdrawbackdate date,
	c_drawbackdate date,
	c_amt text,
	c_taxrate text,
	c_mailerforsend text,
	c_maildateforsend text,
	c_tocorp text,
	c_toman text,
	c_expresscorp text,
	c_expressnum text,
	c_awoketerm text,
	c_awagaincyc text,
	c_recman text,
	c_recdate text,
	c_mailerforrec text,
	c_maildateforrec text,
	c_reportdate date,
	c_reportman text
);

-- 装运单
create table tbt_shipmenth (
	c_shipmentnum text primary key,
	c_tradecountry text,
	c_forwarder text,
	c_contractnum text,
	c_canaftvernum text,
	c_stfnum text,
	c_constfnum text,
	c_dzynum text,
	c_refundamt numeric
);

-- 单据流转
create table tbt_billcourselist (
	c_billtype text,
	c_coursetype text,
	c_billno text,
	c_operator text,
	c_content text,
	c_date text,
	c_remark text
);

-- 增值税发票
create table tbt_addedtaxinforminvoiced (
	c_shipmentnum text,
	c_amt numeric
);

-- 员工号与用户帐号
create table ta_stfcod (
	c_stfnum text primary key,
	c_act text
);

-- 用户系统设置
create table ta_usropt (
	c_tenantid text,
	c_usrid text,
	c_optkey text,
	c_optval text,
	primary key (c_tenantid, c_usrid, c_optkey)
);

-- 权限组成员, c_kind 'U': 用户
create table ta_prmgrpdtl (
	c_tenantid text,
	c_grpid text,
	c_kind char(1),
	c_member text
);

-- 用户的模块权限(T/F)
create table ta_modprm (
	c_tenantid text,
	c_usrid text,
	c_modnum text,
	c_qryflg char(1),
	c_addflg char(1),
	c_updflg char(1),
	c_delflg char(1),
	c_prtflg char(1),
	c_allflg char(1),
	primary key (c_tenantid, c_usrid, c_modnum)
);

-- 模块列表列定义: c_dsplbl 'Y' 显示, 其余隐藏; c_inputtyp S/T/D/C/R/I; c_datatyp C/N; c_editflg 'Y' 可编辑
create table ta_colprp (
	c_modnum text,
	c_colnum text,
	c_coldftnam text,
	c_colcurnam text,
	c_colenam text,
	c_dsplbl char(1),
	c_inputtyp char(1),
	c_datatyp char(1),
	c_editflg char(1),
	c_length integer,
	c_qryord integer,
	primary key (c_modnum, c_colnum)
);

-- 退税管理列表
insert into ta_colprp (c_modnum, c_colnum, c_coldftnam, c_colenam, c_dsplbl, c_inputtyp, c_datatyp, c_editflg, c_length, c_qryord) values
	('T0174_edit', 'c_shipnum', '装运单号', 'Shipment No.', 'Y', 'T', 'C', 'N', 120, 1),
	('T0174_edit', 'c_reportdate', '申报日期', 'Declare Date', 'Y', 'D', 'C', 'N', 100, 2),
	('T0174_edit', 'c_taxno', '税单号', 'Tax No.', 'Y', 'T', 'C', 'N', 120, 3),
	('T0174_edit', 'c_drawbackamt', '退税金额', 'Refund Amount', 'Y', 'T', 'N', 'N', 100, 4),
	('T0174_edit', 'c_pdrawbackdate', '预计退税日期', 'Expected Refund Date', 'Y', 'D', 'C', 'N', 100, 5),
	('T0174_edit', 'c_drawbackdate', '实际退税日期', 'Refund Date', 'Y', 'D', 'C', 'N', 100, 6),
	('T0174_edit', 'c_status', '状态', 'Status', 'Y', 'T', 'C', 'N', 80, 7),
	('T0174_edit', 'c_cannum', '核销单号', 'Form No.', 'N', 'T', 'C', 'N', 0, 8);
