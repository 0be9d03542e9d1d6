-- Database of the engineering department: the tables the program reads and writes, and the rows
-- that login needs. It can run again on a database that already has it (comum.basedados.Atualizacoes1
-- applies it at every login). Identifiers are unquoted, so PostgreSQL folds them to lower case.

-- Shared registers ----------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS exercicio (
    id_exercicio integer PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS versao (
    sistema    varchar(30) PRIMARY KEY,
    min_versao integer
);

CREATE TABLE IF NOT EXISTS cidade (
    id_cidade integer PRIMARY KEY,
    nome      varchar(100),
    uf        char(2)
);

CREATE TABLE IF NOT EXISTS contabil_orgao (
    id_orgao             varchar(10) PRIMARY KEY,
    nome                 varchar(150),
    id_cidade            integer REFERENCES cidade (id_cidade),
    logotipo             bytea,
    id_logradouro_manual integer,
    usa_cartao_cidadao   integer,
    usa_itbi             integer
);

CREATE TABLE IF NOT EXISTS abreviatura (
    id_abreviatura integer PRIMARY KEY,
    nome           varchar(30)
);

CREATE TABLE IF NOT EXISTS bairro (
    id_bairro      integer,
    id_cidade      integer REFERENCES cidade (id_cidade),
    nome           varchar(100),
    id_abreviatura integer REFERENCES abreviatura (id_abreviatura),
    PRIMARY KEY (id_bairro, id_cidade)
);

CREATE TABLE IF NOT EXISTS logradouro (
    id_logradouro  integer,
    id_cidade      integer REFERENCES cidade (id_cidade),
    nome           varchar(150),
    id_abreviatura integer REFERENCES abreviatura (id_abreviatura),
    PRIMARY KEY (id_logradouro, id_cidade)
);

-- The stretches of a street go with it, unless an obra or a property still points at one.
CREATE TABLE IF NOT EXISTS bairro_logradouro (
    id_bairrologradouro integer PRIMARY KEY,
    id_bairro           integer,
    id_logradouro       integer,
    id_cidade           integer REFERENCES cidade (id_cidade),
    nr_inicial          integer,
    nr_final            integer,
    FOREIGN KEY (id_bairro, id_cidade) REFERENCES bairro (id_bairro, id_cidade),
    FOREIGN KEY (id_logradouro, id_cidade) REFERENCES logradouro (id_logradouro, id_cidade) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS profissao (
    id_profissao integer PRIMARY KEY,
    nome         varchar(100)
);

CREATE TABLE IF NOT EXISTS religiao (
    id_religiao integer PRIMARY KEY,
    nome        varchar(100)
);

-- No column of PESSOA may share a name with an ENGENHARIA_OBRA column: the obra queries name
-- those columns unqualified.
CREATE TABLE IF NOT EXISTS pessoa (
    id_pessoa    integer PRIMARY KEY,
    nome         varchar(150),
    cpf_cnpj     varchar(20),
    id_profissao integer REFERENCES profissao (id_profissao)
);

CREATE TABLE IF NOT EXISTS padrao_construcao (
    id_padrao_construcao integer PRIMARY KEY,
    descricao            varchar(100)
);

CREATE TABLE IF NOT EXISTS tipo_construcao (
    id_tipo_construcao integer PRIMARY KEY,
    descricao          varchar(100)
);

CREATE TABLE IF NOT EXISTS banco (
    id_banco   integer PRIMARY KEY,
    nome       varchar(100),
    numero     varchar(10),
    agencia    varchar(10),
    dv_agencia varchar(2),
    conta      varchar(20),
    dv_conta   varchar(2),
    gerente    varchar(100),
    telefone   varchar(20),
    fax        varchar(20)
);

CREATE TABLE IF NOT EXISTS viabilidade (
    id_viabilidade       integer PRIMARY KEY,
    proprietario         varchar(150),
    ramo_atividade       varchar(150),
    endereco_viabilidade varchar(150),
    numero_viabilidade   varchar(10),
    bairro_viabilidade   varchar(100)
);

CREATE TABLE IF NOT EXISTS imovel (
    id_imovel           integer PRIMARY KEY,
    nr_imovel           integer,
    cep                 varchar(9),
    id_bairrologradouro integer REFERENCES bairro_logradouro (id_bairrologradouro)
);

CREATE TABLE IF NOT EXISTS pessoa_imovel (
    id_pessoa    integer REFERENCES pessoa (id_pessoa),
    id_imovel    integer REFERENCES imovel (id_imovel),
    tp_vinculo   integer,
    dt_vinculo   date,
    id_exercicio integer REFERENCES exercicio (id_exercicio)
);

-- Users, profiles and the record of changes ---------------------------------------------------

-- senha holds the SHA-256 of the password, in hexadecimal. Profile 0 is the administrator.
CREATE TABLE IF NOT EXISTS usuario (
    id_usuario serial PRIMARY KEY,
    login      varchar(50) NOT NULL UNIQUE,
    nome       varchar(100),
    senha      varchar(64),
    id_perfil  integer NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS perfil (
    id_perfil serial PRIMARY KEY,
    sistema   varchar(30) NOT NULL,
    nome      varchar(100) NOT NULL
);

-- The names of the menu items and links a profile may use.
CREATE TABLE IF NOT EXISTS perfil_permissao (
    id_perfil  integer REFERENCES perfil (id_perfil) ON DELETE CASCADE,
    componente varchar(100),
    PRIMARY KEY (id_perfil, componente)
);

CREATE TABLE IF NOT EXISTS usuario_rotina (
    id_usuario_rotina serial PRIMARY KEY,
    login             varchar(50),
    sistema           varchar(30),
    data_hora         timestamp NOT NULL DEFAULT now(),
    tabela            varchar(60),
    chave             varchar(100),
    operacao          varchar(20)
);

-- IPTU tables ---------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS iptu_configuracao (
    id_orgao             varchar(10) PRIMARY KEY REFERENCES contabil_orgao (id_orgao),
    utilizar_boleto      integer,
    mascara_inscricao    varchar(30),
    imprimir_pagos       integer,
    mensagem_juros_multa integer,
    modelo_certidao      integer,
    endereco_boleto      integer
);

CREATE TABLE IF NOT EXISTS iptu_zona (
    id_zona      integer,
    id_exercicio integer REFERENCES exercicio (id_exercicio),
    descricao    varchar(100),
    valor        numeric(15,2),
    PRIMARY KEY (id_zona, id_exercicio)
);

CREATE SEQUENCE IF NOT EXISTS iptu_imovel_id_iptu_imovel_seq;

CREATE TABLE IF NOT EXISTS iptu_imovel (
    id_iptu_imovel    integer PRIMARY KEY DEFAULT nextval('iptu_imovel_id_iptu_imovel_seq'),
    id_imovel         integer REFERENCES imovel (id_imovel),
    id_imovel_entrega integer REFERENCES imovel (id_imovel),
    status            integer,
    inscricao         varchar(30),
    quadra            varchar(20),
    lote              varchar(20),
    dt_cadastro       date,
    testada1          numeric(15,2),
    testada2          numeric(15,2),
    testada3          numeric(15,2),
    testada4          numeric(15,2),
    area_terreno      numeric(15,2),
    area_construida   numeric(15,2),
    area_principal    numeric(15,2),
    area_secundaria   numeric(15,2),
    id_exercicio      integer REFERENCES exercicio (id_exercicio),
    observacao        text
);

-- Engineering tables --------------------------------------------------------------------------

-- One row. The bank the settings use for boletos cannot be removed (Banco catches fk_banco).
CREATE TABLE IF NOT EXISTS engenharia_configuracao (
    modelo_alvara_construcao integer,
    modelo_certidao          integer,
    id_banco_boleto          integer CONSTRAINT fk_banco REFERENCES banco (id_banco),
    chefe                    varchar(100),
    numero_crea              varchar(30)
);

CREATE SEQUENCE IF NOT EXISTS engenharia_obra_id_obra_seq;

CREATE TABLE IF NOT EXISTS engenharia_obra (
    id_obra                            integer PRIMARY KEY DEFAULT nextval('engenharia_obra_id_obra_seq'),
    id_exercicio                       integer REFERENCES exercicio (id_exercicio),
    obra_nro                           varchar(20),
    nome_obra                          varchar(150),
    solicitacao                        varchar(255),
    id_pessoa                          integer REFERENCES pessoa (id_pessoa),
    id_bairrologradouro                integer REFERENCES bairro_logradouro (id_bairrologradouro),
    nro_logradouro                     integer,
    cep                                varchar(9),
    quadra                             varchar(20),
    lote                               varchar(20),
    matricula                          varchar(30),
    engenheiro                         varchar(150),
    procurar_por                       varchar(150),
    logradouro_engenheiro              varchar(150),
    nro_logradouro_engenheiro          varchar(10),
    bairro_engenheiro                  varchar(100),
    cidade_engenheiro                  varchar(100),
    uf_engenheiro                      char(2),
    cep_engenheiro                     varchar(9),
    fone_engenheiro                    varchar(20),
    nroprotocolo                       varchar(20),
    nrohabitese                        integer,
    status_obra                        varchar(20),
    planta_projeto                     varchar(150),
    alvara_num_art                     varchar(30),
    informativo_obs                    text,
    integrar_obra                      integer,
    iptu_integrado                     integer,
    dt_cadastro                        date,
    dt_atualizacao                     date,
    id_padrao_construcao               integer REFERENCES padrao_construcao (id_padrao_construcao),
    id_tipo_construcao                 integer REFERENCES tipo_construcao (id_tipo_construcao),
    id_tipo_construcao_residencial     integer REFERENCES tipo_construcao (id_tipo_construcao),
    id_tipo_construcao_comercial       integer REFERENCES tipo_construcao (id_tipo_construcao),
    id_tipo_construcao_industrial      integer REFERENCES tipo_construcao (id_tipo_construcao),
    id_tipo_construcao_outros          integer REFERENCES tipo_construcao (id_tipo_construcao),
    area_terreno                       numeric(15,2),
    area_construida                    numeric(15,2),
    area_principal                     numeric(15,2),
    area_secundaria                    numeric(15,2),
    area_existente                     numeric(15,2),
    testada1                           numeric(15,2),
    testada2                           numeric(15,2),
    testada3                           numeric(15,2),
    testada4                           numeric(15,2),
    hab_dt_emissao                     date,
    hab_dt_aprovacao                   date,
    hab_area_total                     numeric(15,2),
    hab_area_ini_construida            numeric(15,2),
    hab_area_regularizar               numeric(15,2),
    hab_area_demolida                  numeric(15,2),
    hab_area_ini_construida_comercial  numeric(15,2),
    hab_area_regularizar_comercial     numeric(15,2),
    hab_area_demolida_comercial        numeric(15,2),
    hab_area_existente_comercial       numeric(15,2),
    hab_area_ini_construida_industrial numeric(15,2),
    hab_area_regularizar_industrial    numeric(15,2),
    hab_area_demolida_industrial       numeric(15,2),
    hab_area_existente_industrial      numeric(15,2),
    hab_area_ini_construida_outros     numeric(15,2),
    hab_area_regularizar_outros        numeric(15,2),
    hab_area_demolida_outros           numeric(15,2),
    hab_area_existente_outros          numeric(15,2)
);

-- Obras removes only the obra row; its log goes with it.
CREATE TABLE IF NOT EXISTS engenharia_log_tramitacao (
    id_obra           integer REFERENCES engenharia_obra (id_obra) ON DELETE CASCADE,
    status_obra       varchar(20),
    data_tramitacao   timestamp,
    alteracao_usuario varchar(50)
);

-- The sequence name has no _seq suffix: InformativoCad calls it so.
CREATE SEQUENCE IF NOT EXISTS engenharia_informativo_id_informativo;

-- No id_grupo column here: DlgInformativoGrupoCad names id_grupo unqualified across this table
-- and the link table.
CREATE TABLE IF NOT EXISTS engenharia_informativo (
    id_informativo integer PRIMARY KEY DEFAULT nextval('engenharia_informativo_id_informativo'),
    descricao      varchar(255)
);

CREATE TABLE IF NOT EXISTS engenharia_grupo_informativo (
    id_grupo  integer PRIMARY KEY,
    descricao varchar(150)
);

CREATE TABLE IF NOT EXISTS engenharia_grupo_informativo_informativo (
    id_grupo       integer REFERENCES engenharia_grupo_informativo (id_grupo),
    id_informativo integer REFERENCES engenharia_informativo (id_informativo),
    PRIMARY KEY (id_grupo, id_informativo)
);

CREATE TABLE IF NOT EXISTS engenharia_movimento_informativo (
    id_grupo       integer,
    id_informativo integer,
    FOREIGN KEY (id_grupo, id_informativo)
        REFERENCES engenharia_grupo_informativo_informativo (id_grupo, id_informativo)
);

-- Functions -----------------------------------------------------------------------------------

-- DlgImprimirProcesso: SEM_ACENTOS(A.SOLICITACAO) ILIKE SEM_ACENTOS('%...%')
CREATE OR REPLACE FUNCTION sem_acentos(text) RETURNS text
LANGUAGE sql IMMUTABLE AS $$
    SELECT translate($1,
        'áàâãäéèêëíìîïóòôõöúùûüçñÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑ',
        'aaaaaeeeeiiiiooooouuuucnAAAAAEEEEIIIIOOOOOUUUUCN')
$$;

-- The obras search filters the habite-se number with upper(a.nrohabitese) LIKE, while other SQL
-- compares it as a number (A.NROHABITESE <> 0): upper() of an integer reads it as text.
CREATE OR REPLACE FUNCTION upper(integer) RETURNS text
LANGUAGE sql IMMUTABLE AS $$ SELECT pg_catalog.upper($1::text) $$;

-- Rows that login needs ----------------------------------------------------------------------

INSERT INTO exercicio VALUES (2026) ON CONFLICT DO NOTHING;
INSERT INTO versao VALUES ('ENGENHARIA', 150801) ON CONFLICT DO NOTHING;
INSERT INTO cidade VALUES (1, 'CIDADE', 'SP') ON CONFLICT DO NOTHING;
INSERT INTO contabil_orgao (id_orgao, nome, id_cidade, id_logradouro_manual, usa_cartao_cidadao, usa_itbi)
    VALUES ('020000', 'PREFEITURA MUNICIPAL', 1, 0, 0, 0) ON CONFLICT DO NOTHING;
-- The administrator logs in as admin with the password admin.
INSERT INTO usuario (login, nome, senha, id_perfil)
    VALUES ('admin', 'ADMINISTRADOR', encode(sha256('admin'::bytea), 'hex'), 0) ON CONFLICT DO NOTHING;
INSERT INTO engenharia_configuracao (modelo_alvara_construcao, modelo_certidao)
    SELECT 0, 0 WHERE NOT EXISTS (SELECT 1 FROM engenharia_configuracao);
