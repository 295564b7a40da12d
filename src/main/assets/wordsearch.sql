CREATE TABLE category (name TEXT PRIMARY KEY, color TEXT NOT NULL, score INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL DEFAULT 0);
CREATE TABLE word (category TEXT NOT NULL REFERENCES category (name), word TEXT NOT NULL);
INSERT INTO category (name, color) VALUES ('Animals', '#E57373'), ('Fruits', '#FFB74D'), ('Colours', '#64B5F6'), ('Sports', '#81C784'), ('Space', '#9575CD');
INSERT INTO word (category, word) VALUES
('Animals', 'LION'), ('Animals', 'TIGER'), ('Animals', 'ZEBRA'), ('Animals', 'HORSE'), ('Animals', 'RABBIT'), ('Animals', 'MONKEY'), ('Animals', 'EAGLE'), ('Animals', 'SHARK'),
('Fruits', 'APPLE'), ('Fruits', 'BANANA'), ('Fruits', 'CHERRY'), ('Fruits', 'GRAPE'), ('Fruits', 'LEMON'), ('Fruits', 'MANGO'), ('Fruits', 'ORANGE'), ('Fruits', 'PEACH'),
('Colours', 'RED'), ('Colours', 'GREEN'), ('Colours', 'BLUE'), ('Colours', 'YELLOW'), ('Colours', 'PURPLE'), ('Colours', 'ORANGE'), ('Colours', 'BLACK'), ('Colours', 'WHITE'),
('Sports', 'TENNIS'), ('Sports', 'SOCCER'), ('Sports', 'GOLF'), ('Sports', 'HOCKEY'), ('Sports', 'ROWING'), ('Sports', 'BOXING'), ('Sports', 'RUGBY'), ('Sports', 'CHESS'),
('Space', 'PLANET'), ('Space', 'COMET'), ('Space', 'STAR'), ('Space', 'MOON'), ('Space', 'ORBIT'), ('Space', 'GALAXY'), ('Space', 'ROCKET'), ('Space', 'NEBULA');
