-- Bible database of the app, run once by BibleDatabase when it creates the database.
-- Statements end with ';' (a ';' inside quotes is text). Lines starting with '--' are comments.
-- Sample data: all 66 books with their chapter counts; the text (Almeida, public domain) of
-- Gênesis 1 and 2, Salmos 23, Malaquias 4, Mateus 1, João 3 and Apocalipse 22; a few headings
-- and commentary rows. Chapters without rows show an empty list.

-- Books: _id 1..66 in canonical order; numero is the canonical book number, the key of headings,
-- commentary and notes; capitulos is the number of chapters.
CREATE TABLE libros (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, capitulos INTEGER NOT NULL, numero INTEGER NOT NULL);

-- Verses: libro is the book _id; mark 0 = no highlight, else a colour id; bis 1 = italic;
-- favorito 1 = favourite.
CREATE TABLE versiculos (_id INTEGER PRIMARY KEY, libro INTEGER NOT NULL, capitulo INTEGER NOT NULL, numero INTEGER NOT NULL, texto TEXT NOT NULL, mark INTEGER NOT NULL DEFAULT 0, bis INTEGER NOT NULL DEFAULT 0, favorito INTEGER NOT NULL DEFAULT 0);
CREATE INDEX versiculos_capitulo ON versiculos (libro, capitulo);

-- Headings, commentary and the user's notes, keyed by book number, chapter and verse number.
CREATE TABLE titulos (_id INTEGER PRIMARY KEY, libro INTEGER NOT NULL, capitulo INTEGER NOT NULL, numero INTEGER NOT NULL, titulo TEXT NOT NULL, UNIQUE (libro, capitulo, numero));
CREATE TABLE comentarios (_id INTEGER PRIMARY KEY, libro INTEGER NOT NULL, capitulo INTEGER NOT NULL, numero INTEGER NOT NULL, comentario TEXT NOT NULL, UNIQUE (libro, capitulo, numero));
CREATE TABLE notas (_id INTEGER PRIMARY KEY, libro INTEGER NOT NULL, capitulo INTEGER NOT NULL, numero INTEGER NOT NULL, notas TEXT NOT NULL, date TEXT NOT NULL, UNIQUE (libro, capitulo, numero));

-- The 66 books
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (1, 'Gênesis', 50, 1);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (2, 'Êxodo', 40, 2);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (3, 'Levítico', 27, 3);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (4, 'Números', 36, 4);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (5, 'Deuteronômio', 34, 5);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (6, 'Josué', 24, 6);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (7, 'Juízes', 21, 7);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (8, 'Rute', 4, 8);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (9, '1 Samuel', 31, 9);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (10, '2 Samuel', 24, 10);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (11, '1 Reis', 22, 11);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (12, '2 Reis', 25, 12);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (13, '1 Crônicas', 29, 13);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (14, '2 Crônicas', 36, 14);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (15, 'Esdras', 10, 15);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (16, 'Neemias', 13, 16);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (17, 'Ester', 10, 17);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (18, 'Jó', 42, 18);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (19, 'Salmos', 150, 19);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (20, 'Provérbios', 31, 20);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (21, 'Eclesiastes', 12, 21);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (22, 'Cantares', 8, 22);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (23, 'Isaías', 66, 23);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (24, 'Jeremias', 52, 24);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (25, 'Lamentações', 5, 25);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (26, 'Ezequiel', 48, 26);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (27, 'Daniel', 12, 27);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (28, 'Oseias', 14, 28);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (29, 'Joel', 3, 29);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (30, 'Amós', 9, 30);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (31, 'Obadias', 1, 31);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (32, 'Jonas', 4, 32);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (33, 'Miqueias', 7, 33);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (34, 'Naum', 3, 34);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (35, 'Habacuque', 3, 35);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (36, 'Sofonias', 3, 36);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (37, 'Ageu', 2, 37);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (38, 'Zacarias', 14, 38);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (39, 'Malaquias', 4, 39);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (40, 'Mateus', 28, 40);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (41, 'Marcos', 16, 41);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (42, 'Lucas', 24, 42);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (43, 'João', 21, 43);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (44, 'Atos', 28, 44);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (45, 'Romanos', 16, 45);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (46, '1 Coríntios', 16, 46);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (47, '2 Coríntios', 13, 47);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (48, 'Gálatas', 6, 48);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (49, 'Efésios', 6, 49);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (50, 'Filipenses', 4, 50);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (51, 'Colossenses', 4, 51);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (52, '1 Tessalonicenses', 5, 52);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (53, '2 Tessalonicenses', 3, 53);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (54, '1 Timóteo', 6, 54);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (55, '2 Timóteo', 4, 55);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (56, 'Tito', 3, 56);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (57, 'Filemom', 1, 57);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (58, 'Hebreus', 13, 58);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (59, 'Tiago', 5, 59);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (60, '1 Pedro', 5, 60);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (61, '2 Pedro', 3, 61);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (62, '1 João', 5, 62);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (63, '2 João', 1, 63);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (64, '3 João', 1, 64);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (65, 'Judas', 1, 65);
INSERT INTO libros (_id, nombre, capitulos, numero) VALUES (66, 'Apocalipse', 22, 66);

-- Gênesis 1
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 1, 'No princípio, criou Deus os céus e a terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 2, 'E a terra era sem forma e vazia; e havia trevas sobre a face do abismo; e o Espírito de Deus se movia sobre a face das águas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 3, 'E disse Deus: Haja luz. E houve luz.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 4, 'E viu Deus que era boa a luz; e fez Deus separação entre a luz e as trevas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 5, 'E Deus chamou à luz Dia; e às trevas chamou Noite. E foi a tarde e a manhã: o dia primeiro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 6, 'E disse Deus: Haja uma expansão no meio das águas, e haja separação entre águas e águas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 7, 'E fez Deus a expansão e fez separação entre as águas que estavam debaixo da expansão e as águas que estavam sobre a expansão. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 8, 'E chamou Deus à expansão Céus; e foi a tarde e a manhã: o dia segundo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 9, 'E disse Deus: Ajuntem-se as águas debaixo dos céus num lugar; e apareça a porção seca. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 10, 'E chamou Deus à porção seca Terra; e ao ajuntamento das águas chamou Mares. E viu Deus que era bom.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 11, 'E disse Deus: Produza a terra erva verde, erva que dê semente, árvore frutífera que dê fruto segundo a sua espécie, cuja semente está nela sobre a terra. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 12, 'E a terra produziu erva, erva dando semente conforme a sua espécie e a árvore frutífera, cuja semente está nela conforme a sua espécie. E viu Deus que era bom.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 13, 'E foi a tarde e a manhã: o dia terceiro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 14, 'E disse Deus: Haja luminares na expansão dos céus, para haver separação entre o dia e a noite; e sejam eles para sinais e para tempos determinados e para dias e anos.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 15, 'E sejam para luminares na expansão dos céus, para alumiar a terra. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 16, 'E fez Deus os dois grandes luminares: o luminar maior para governar o dia, e o luminar menor para governar a noite; e fez as estrelas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 17, 'E Deus os pôs na expansão dos céus para alumiar a terra,');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 18, 'e para governar o dia e a noite, e para fazer separação entre a luz e as trevas. E viu Deus que era bom.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 19, 'E foi a tarde e a manhã: o dia quarto.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 20, 'E disse Deus: Produzam as águas abundantemente répteis de alma vivente; e voem as aves sobre a face da expansão dos céus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 21, 'E Deus criou as grandes baleias, e todo réptil de alma vivente que as águas abundantemente produziram conforme as suas espécies, e toda ave de asas conforme a sua espécie. E viu Deus que era bom.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 22, 'E Deus os abençoou, dizendo: Frutificai, e multiplicai-vos, e enchei as águas nos mares; e as aves se multipliquem na terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 23, 'E foi a tarde e a manhã: o dia quinto.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 24, 'E disse Deus: Produza a terra alma vivente conforme a sua espécie; gado, e répteis, e bestas-feras da terra conforme a sua espécie. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 25, 'E fez Deus as bestas-feras da terra conforme a sua espécie, e o gado conforme a sua espécie, e todo o réptil da terra conforme a sua espécie. E viu Deus que era bom.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 26, 'E disse Deus: Façamos o homem à nossa imagem, conforme a nossa semelhança; e domine sobre os peixes do mar, e sobre as aves dos céus, e sobre o gado, e sobre toda a terra, e sobre todo réptil que se move sobre a terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 27, 'E criou Deus o homem à sua imagem; à imagem de Deus o criou; macho e fêmea os criou.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 28, 'E Deus os abençoou e Deus lhes disse: Frutificai, e multiplicai-vos, e enchei a terra, e sujeitai-a; e dominai sobre os peixes do mar, e sobre as aves dos céus, e sobre todo o animal que se move sobre a terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 29, 'E disse Deus: Eis que vos tenho dado toda erva que dá semente e que está sobre a face de toda a terra e toda árvore em que há fruto de árvore que dá semente; ser-vos-á para mantimento.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 30, 'E a todo animal da terra, e a toda ave dos céus, e a todo réptil da terra, em que há alma vivente, toda a erva verde será para mantimento. E assim foi.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 1, 31, 'E viu Deus tudo quanto tinha feito, e eis que era muito bom. E foi a tarde e a manhã: o dia sexto.');

-- Gênesis 2
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 1, 'Assim os céus, e a terra, e todo o seu exército foram acabados.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 2, 'E, havendo Deus acabado no dia sétimo a sua obra, que tinha feito, descansou no sétimo dia de toda a sua obra, que tinha feito.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 3, 'E abençoou Deus o dia sétimo e o santificou; porque nele descansou de toda a sua obra, que Deus criara e fizera.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 4, 'Estas são as origens dos céus e da terra, quando foram criados; no dia em que o Senhor Deus fez a terra e os céus,');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 5, 'e toda planta do campo que ainda não estava na terra, e toda erva do campo que ainda não brotava; porque ainda o Senhor Deus não tinha feito chover sobre a terra, e não havia homem para lavrar a terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 6, 'Um vapor, porém, subia da terra e regava toda a face da terra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 7, 'E formou o Senhor Deus o homem do pó da terra e soprou em seus narizes o fôlego da vida; e o homem foi feito alma vivente.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 8, 'E plantou o Senhor Deus um jardim no Éden, da banda do Oriente, e pôs ali o homem que tinha formado.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 9, 'E o Senhor Deus fez brotar da terra toda árvore agradável à vista e boa para comida, e a árvore da vida no meio do jardim, e a árvore da ciência do bem e do mal.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 10, 'E saía um rio do Éden para regar o jardim; e dali se dividia e se tornava em quatro braços.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 11, 'O nome do primeiro é Pisom; este é o que rodeia toda a terra de Havilá, onde há ouro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 12, 'E o ouro dessa terra é bom; ali há o bdélio e a pedra sardônica.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 13, 'E o nome do segundo rio é Giom; este é o que rodeia toda a terra de Cuxe.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 14, 'E o nome do terceiro rio é Tigre; este é o que vai para a banda do oriente da Assíria; e o quarto rio é o Eufrates.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 15, 'E tomou o Senhor Deus o homem e o pôs no jardim do Éden para o lavrar e o guardar.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 16, 'E ordenou o Senhor Deus ao homem, dizendo: De toda árvore do jardim comerás livremente,');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 17, 'mas da árvore da ciência do bem e do mal, dela não comerás; porque, no dia em que dela comeres, certamente morrerás.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 18, 'E disse o Senhor Deus: Não é bom que o homem esteja só; far-lhe-ei uma adjutora que esteja como diante dele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 19, 'Havendo, pois, o Senhor Deus formado da terra todo animal do campo e toda ave dos céus, os trouxe a Adão, para este ver como lhes chamaria; e tudo o que Adão chamou a toda a alma vivente, isso foi o seu nome.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 20, 'E Adão pôs os nomes a todo o gado, e às aves dos céus, e a todo animal do campo; mas para o homem não se achava adjutora que estivesse como diante dele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 21, 'Então, o Senhor Deus fez cair um sono pesado sobre Adão, e este adormeceu; e tomou uma das suas costelas e cerrou a carne em seu lugar.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 22, 'E da costela que o Senhor Deus tomou do homem formou uma mulher; e trouxe-a a Adão.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 23, 'E disse Adão: Esta é agora osso dos meus ossos e carne da minha carne; esta será chamada varoa, porquanto do varão foi tomada.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 24, 'Portanto, deixará o varão o seu pai e a sua mãe e apegar-se-á à sua mulher, e serão ambos uma carne.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (1, 2, 25, 'E ambos estavam nus, o homem e a sua mulher; e não se envergonhavam.');

-- Salmos 23
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 1, 'O Senhor é o meu pastor; nada me faltará.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 2, 'Deitar-me faz em verdes pastos, guia-me mansamente a águas tranquilas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 3, 'Refrigera a minha alma; guia-me pelas veredas da justiça, por amor do seu nome.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 4, 'Ainda que eu andasse pelo vale da sombra da morte, não temeria mal algum, porque tu estás comigo; a tua vara e o teu cajado me consolam.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 5, 'Preparas uma mesa perante mim na presença dos meus inimigos, unges a minha cabeça com óleo, o meu cálice transborda.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (19, 23, 6, 'Certamente que a bondade e a misericórdia me seguirão todos os dias da minha vida; e habitarei na Casa do Senhor por longos dias.');

-- Malaquias 4
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 1, 'Porque eis que aquele dia vem ardendo como forno; todos os soberbos e todos os que cometem impiedade serão como palha; e o dia que está para vir os abrasará, diz o Senhor dos Exércitos, de sorte que lhes não deixará nem raiz nem ramo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 2, 'Mas para vós que temeis o meu nome nascerá o sol da justiça e salvação trará debaixo das suas asas; e saireis e crescereis como os bezerros do cevadouro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 3, 'E pisareis os ímpios, porque se farão cinza debaixo das plantas de vossos pés, naquele dia que estou preparando, diz o Senhor dos Exércitos.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 4, 'Lembrai-vos da Lei de Moisés, meu servo, a qual lhe mandei em Horebe para todo o Israel, a saber, estatutos e juízos.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 5, 'Eis que eu vos envio o profeta Elias, antes que venha o dia grande e terrível do Senhor;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (39, 4, 6, 'e converterá o coração dos pais aos filhos e o coração dos filhos a seus pais; para que eu não venha e fira a terra com maldição.');

-- Mateus 1
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 1, 'Livro da geração de Jesus Cristo, filho de Davi, filho de Abraão.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 2, 'Abraão gerou a Isaque, e Isaque gerou a Jacó, e Jacó gerou a Judá e a seus irmãos;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 3, 'e Judá gerou, de Tamar, a Perez e a Zerá; e Perez gerou a Esrom, e Esrom gerou a Arão;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 4, 'e Arão gerou a Aminadabe, e Aminadabe gerou a Naassom, e Naassom gerou a Salmom;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 5, 'e Salmom gerou, de Raabe, a Boaz; e Boaz gerou, de Rute, a Obede; e Obede gerou a Jessé;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 6, 'e Jessé gerou ao rei Davi; e o rei Davi gerou a Salomão da que foi mulher de Urias;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 7, 'e Salomão gerou a Roboão, e Roboão gerou a Abias, e Abias gerou a Asa;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 8, 'e Asa gerou a Josafá, e Josafá gerou a Jorão, e Jorão gerou a Uzias;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 9, 'e Uzias gerou a Jotão, e Jotão gerou a Acaz, e Acaz gerou a Ezequias;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 10, 'e Ezequias gerou a Manassés, e Manassés gerou a Amom, e Amom gerou a Josias;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 11, 'e Josias gerou a Jeconias e a seus irmãos na deportação para a Babilônia.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 12, 'E, depois da deportação para a Babilônia, Jeconias gerou a Salatiel, e Salatiel gerou a Zorobabel;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 13, 'e Zorobabel gerou a Abiúde, e Abiúde gerou a Eliaquim, e Eliaquim gerou a Azor;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 14, 'e Azor gerou a Sadoque, e Sadoque gerou a Aquim, e Aquim gerou a Eliúde;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 15, 'e Eliúde gerou a Eleazar, e Eleazar gerou a Matã, e Matã gerou a Jacó;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 16, 'e Jacó gerou a José, marido de Maria, da qual nasceu Jesus, que se chama o Cristo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 17, 'De sorte que todas as gerações, desde Abraão até Davi, são catorze gerações; e, desde Davi até a deportação para a Babilônia, catorze gerações; e, desde a deportação para a Babilônia até Cristo, catorze gerações.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 18, 'Ora, o nascimento de Jesus Cristo foi assim: Estando Maria, sua mãe, desposada com José, antes de se ajuntarem, achou-se ter concebido do Espírito Santo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 19, 'Então, José, seu marido, como era justo e a não queria infamar, intentou deixá-la secretamente.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 20, 'E, projetando ele isso, eis que, em sonho, lhe apareceu um anjo do Senhor, dizendo: José, filho de Davi, não temas receber a Maria, tua mulher, porque o que nela está gerado é do Espírito Santo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 21, 'E ela dará à luz um filho, e lhe porás o nome de Jesus, porque ele salvará o seu povo dos seus pecados.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 22, 'Tudo isso aconteceu para que se cumprisse o que foi dito da parte do Senhor pelo profeta, que diz:');
INSERT INTO versiculos (libro, capitulo, numero, texto, bis) VALUES (40, 1, 23, 'Eis que a virgem conceberá e dará à luz um filho, e chamá-lo-ão pelo nome de Emanuel. (Emanuel traduzido é: Deus conosco.)', 1);
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 24, 'E José, despertando do sonho, fez como o anjo do Senhor lhe ordenara, e recebeu a sua mulher,');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (40, 1, 25, 'e não a conheceu até que deu à luz seu filho, o primogênito; e pôs-lhe o nome de Jesus.');

-- João 3
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 1, 'E havia entre os fariseus um homem chamado Nicodemos, príncipe dos judeus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 2, 'Este foi ter de noite com Jesus e disse-lhe: Rabi, bem sabemos que és mestre vindo de Deus, porque ninguém pode fazer estes sinais que tu fazes, se Deus não for com ele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 3, 'Jesus respondeu e disse-lhe: Na verdade, na verdade te digo que aquele que não nascer de novo não pode ver o Reino de Deus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 4, 'Disse-lhe Nicodemos: Como pode um homem nascer, sendo velho? Porventura, pode tornar a entrar no ventre de sua mãe e nascer?');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 5, 'Jesus respondeu: Na verdade, na verdade te digo que aquele que não nascer da água e do Espírito não pode entrar no Reino de Deus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 6, 'O que é nascido da carne é carne, e o que é nascido do Espírito é espírito.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 7, 'Não te maravilhes de te ter dito: Necessário vos é nascer de novo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 8, 'O vento assopra onde quer, e ouves a sua voz, mas não sabes donde vem, nem para onde vai; assim é todo aquele que é nascido do Espírito.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 9, 'Nicodemos respondeu e disse-lhe: Como pode ser isso?');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 10, 'Jesus respondeu e disse-lhe: Tu és mestre de Israel e não sabes isso?');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 11, 'Na verdade, na verdade te digo que nós dizemos o que sabemos e testificamos o que vimos, e não aceitais o nosso testemunho.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 12, 'Se vos falei de coisas terrestres, e não crestes, como crereis, se vos falar das celestiais?');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 13, 'Ora, ninguém subiu ao céu, senão o que desceu do céu, o Filho do Homem, que está no céu.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 14, 'E, como Moisés levantou a serpente no deserto, assim importa que o Filho do Homem seja levantado,');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 15, 'para que todo aquele que nele crê não pereça, mas tenha a vida eterna.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 16, 'Porque Deus amou o mundo de tal maneira que deu o seu Filho unigênito, para que todo aquele que nele crê não pereça, mas tenha a vida eterna.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 17, 'Porque Deus enviou o seu Filho ao mundo não para que condenasse o mundo, mas para que o mundo fosse salvo por ele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 18, 'Quem crê nele não é condenado; mas quem não crê já está condenado, porquanto não crê no nome do unigênito Filho de Deus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 19, 'E a condenação é esta: Que a luz veio ao mundo, e os homens amaram mais as trevas do que a luz, porque as suas obras eram más.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 20, 'Porque todo aquele que faz o mal aborrece a luz e não vem para a luz, para que as suas obras não sejam reprovadas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 21, 'Mas quem pratica a verdade vem para a luz, a fim de que as suas obras sejam manifestas, porque são feitas em Deus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 22, 'Depois disso, foi Jesus com os seus discípulos para a terra da Judeia; e estava ali com eles e batizava.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 23, 'Ora, João batizava também em Enom, junto a Salim, porque havia ali muitas águas; e vinham ali e eram batizados.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 24, 'Porque ainda João não tinha sido lançado na prisão.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 25, 'Houve, então, uma questão entre os discípulos de João e um judeu, acerca da purificação.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 26, 'E foram ter com João e disseram-lhe: Rabi, aquele que estava contigo além do Jordão, do qual tu deste testemunho, ei-lo batizando, e todos vão ter com ele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 27, 'João respondeu e disse: O homem não pode receber coisa alguma, se lhe não for dada do céu.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 28, 'Vós mesmos me sois testemunhas de que disse: eu não sou o Cristo, mas sou enviado adiante dele.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 29, 'Aquele que tem a esposa é o esposo; mas o amigo do esposo, que lhe assiste e o ouve, alegra-se muito com a voz do esposo. Assim, pois, já essa minha alegria está cumprida.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 30, 'É necessário que ele cresça e que eu diminua.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 31, 'Aquele que vem de cima é sobre todos; aquele que vem da terra é da terra e fala da terra. Aquele que vem do céu é sobre todos.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 32, 'E aquilo que ele viu e ouviu, isso testifica; e ninguém aceita o seu testemunho.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 33, 'Aquele que aceitou o seu testemunho, esse confirmou que Deus é verdadeiro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 34, 'Porque aquele que Deus enviou fala as palavras de Deus, pois não lhe dá Deus o Espírito por medida.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 35, 'O Pai ama o Filho e todas as coisas entregou nas suas mãos.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (43, 3, 36, 'Aquele que crê no Filho tem a vida eterna, mas aquele que não crê no Filho não verá a vida, mas a ira de Deus sobre ele permanece.');

-- Apocalipse 22
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 1, 'E mostrou-me o rio puro da água da vida, claro como cristal, que procedia do trono de Deus e do Cordeiro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 2, 'No meio da sua praça e de uma e da outra banda do rio, estava a árvore da vida, que produz doze frutos, dando seu fruto de mês em mês; e as folhas da árvore são para a saúde das nações.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 3, 'E ali nunca mais haverá maldição contra alguém; e nela estará o trono de Deus e do Cordeiro, e os seus servos o servirão.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 4, 'E verão o seu rosto, e na sua testa estará o seu nome.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 5, 'E ali não haverá mais noite, e não necessitarão de lâmpada nem de luz do sol, porque o Senhor Deus os alumia, e reinarão para todo o sempre.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 6, 'E disse-me: Estas palavras são fiéis e verdadeiras; e o Senhor, o Deus dos santos profetas, enviou o seu anjo, para mostrar aos seus servos as coisas que em breve hão de acontecer.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 7, 'Eis que presto venho. Bem-aventurado aquele que guarda as palavras da profecia deste livro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 8, 'E eu, João, sou aquele que vi e ouvi estas coisas. E, havendo-as ouvido e visto, prostrei-me aos pés do anjo que mas mostrava para o adorar.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 9, 'E disse-me: Olha, não faças tal, porque eu sou conservo teu e de teus irmãos, os profetas, e dos que guardam as palavras deste livro. Adora a Deus.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 10, 'E disse-me: Não seles as palavras da profecia deste livro, porque próximo está o tempo.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 11, 'Quem é injusto faça injustiça ainda; e quem está sujo suje-se ainda; e quem é justo faça justiça ainda; e quem é santo seja santificado ainda.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 12, 'E eis que cedo venho, e o meu galardão está comigo para dar a cada um segundo a sua obra.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 13, 'Eu sou o Alfa e o Ômega, o Princípio e o Fim, o Primeiro e o Derradeiro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 14, 'Bem-aventurados aqueles que guardam os seus mandamentos, para que tenham direito à árvore da vida e possam entrar na cidade pelas portas.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 15, 'Ficarão de fora os cães e os feiticeiros, e os que se prostituem, e os homicidas, e os idólatras, e qualquer que ama e comete a mentira.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 16, 'Eu, Jesus, enviei o meu anjo para vos testificar estas coisas nas igrejas. Eu sou a Raiz e a Geração de Davi, a resplandecente Estrela da manhã.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 17, 'E o Espírito e a esposa dizem: Vem! E quem ouve diga: Vem! E quem tem sede venha; e quem quiser tome de graça da água da vida.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 18, 'Porque eu testifico a todo aquele que ouvir as palavras da profecia deste livro que, se alguém lhes acrescentar alguma coisa, Deus fará vir sobre ele as pragas que estão escritas neste livro;');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 19, 'e, se alguém tirar quaisquer palavras do livro desta profecia, Deus tirará a sua parte da árvore da vida e da Cidade Santa, que estão descritas neste livro.');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 20, 'Aquele que testifica estas coisas diz: Certamente, cedo venho. Amém! Ora, vem, Senhor Jesus!');
INSERT INTO versiculos (libro, capitulo, numero, texto) VALUES (66, 22, 21, 'A graça de nosso Senhor Jesus Cristo seja com todos vós. Amém!');

-- Headings
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (1, 1, 1, 'A criação');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (1, 2, 1, 'O descanso do sétimo dia');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (1, 2, 8, 'O jardim do Éden');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (1, 2, 18, 'A criação da mulher');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (19, 23, 1, 'Salmo de Davi');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (39, 4, 1, 'O grande dia do Senhor');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (40, 1, 1, 'A genealogia de Jesus Cristo');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (40, 1, 18, 'O nascimento de Jesus');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (43, 3, 1, 'Jesus e Nicodemos');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (43, 3, 22, 'O último testemunho de João Batista');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (66, 22, 1, 'O rio da água da vida');
INSERT INTO titulos (libro, capitulo, numero, titulo) VALUES (66, 22, 6, 'Jesus virá em breve');

-- Commentary (simple HTML)
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (1, 1, 1, '<b>No princípio</b>: a Bíblia começa afirmando que Deus é o Criador de tudo o que existe. Leia mais sobre o <a href="https://pt.wikipedia.org/wiki/Livro_de_G%C3%AAnesis">livro de Gênesis</a>.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (1, 2, 7, 'O homem é formado do pó da terra e recebe de Deus o <i>fôlego da vida</i>.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (19, 23, 1, 'A imagem do pastor mostra o cuidado de Deus por quem confia nele. Compare com <b>João 10:11</b>.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (39, 4, 5, 'Com esta promessa termina o Antigo Testamento. Os evangelhos ligam a vinda de Elias a <a href="https://pt.wikipedia.org/wiki/Jo%C3%A3o_Batista">João Batista</a>.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (40, 1, 1, 'Mateus abre o Novo Testamento apresentando Jesus como descendente de <b>Abraão</b> e de <b>Davi</b>.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (43, 3, 16, '<b>João 3:16</b> resume o Evangelho: o amor de Deus, o dom do Filho e a vida eterna para quem crê.');
INSERT INTO comentarios (libro, capitulo, numero, comentario) VALUES (66, 22, 13, 'Alfa e Ômega são a primeira e a última letras do alfabeto grego: Cristo é o princípio e o fim de todas as coisas.');
