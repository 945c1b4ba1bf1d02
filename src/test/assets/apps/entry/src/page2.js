// A second page of the entry app, for the tests.
var data, backData, msg;
this["1onLoad"] = function (json) { data = json; };
this["1onBack"] = function (json) { backData = json; };
this["1onMsgReceive"] = function (type, args) { msg = type + ":" + args; };
