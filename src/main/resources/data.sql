MERGE INTO PARTY_USER (ID_, ACCOUNT_, NAME_, IS_SUPER_) KEY (ID_) VALUES ('1', 'admin', '超级管理员', 'Y');
