// The entry page: it keeps the data it is opened with and the JSON of its back event.
var data, backData;
this["1onLoad"] = function (json) { data = json; };
this["1onBack"] = function (json) { backData = json; };
